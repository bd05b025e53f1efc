/*
 * Reads the game's settings. The package name and more_url are cached by init, while the other
 * online parameters are fetched from MobclickAgent on each call. The channel comes from the
 * manifest meta-data, and the network state from ConnectivityManager. A switch parameter counts as
 * on only when its value is exactly "1".
 */
package com.cp.ok.main.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cp.ok.main.ads.BPModel;
import com.mobclick.android.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Configure {
	public static String VERSION_PACKAGENAME;
	private static String moreUrl;

	/** Loads what is read without a Context; BaseActivity calls it. */
	public static void init(Context ctx) {
		VERSION_PACKAGENAME = ctx.getPackageName();
		moreUrl = MobclickAgent.getConfigParams(ctx, "more_url");
	}

	public static String getMoreUrl() {
		// Null before init has run; an empty value is also turned into null.
		return "".equals(moreUrl) ? null : moreUrl;
	}

	public static String getChannel(Context ctx) {
		try {
			// Missing package info or meta-data ends in the catch and gives an empty channel.
			return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL", "");
		} catch (Exception e) {
			return "";
		}
	}

	public static List<BPModel> getOfferAds(Context ctx) {
		List<BPModel> offers = new ArrayList<BPModel>();
		try {
			// offer_ads is a JSON array of objects, and keys missing from an object become empty
			// strings through optString. Malformed JSON stops parsing and returns the offers read
			// so far, or none when the array itself cannot be parsed.
			JSONArray ads = new JSONArray(MobclickAgent.getConfigParams(ctx, "offer_ads"));
			for (int i = 0; i < ads.length(); i++) {
				JSONObject ad = ads.getJSONObject(i);
				BPModel model = new BPModel();
				model.packageName = ad.optString("packageName");
				model.url = ad.optString("url");
				model.title = ad.optString("title");
				model.slogan = ad.optString("slogan");
				model.icon = ad.optString("icon");
				offers.add(model);
			}
		} catch (JSONException e) {
		}
		return offers;
	}

	public static boolean isOpenAirpush(Context ctx) {
		return "1".equals(MobclickAgent.getConfigParams(ctx, "open_airpush"));
	}

	public static boolean isOpenSpritAd(Context ctx) {
		return "1".equals(MobclickAgent.getConfigParams(ctx, "open_sprit_ad"));
	}

	public static boolean isWifiOr3G(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Only a connected Wi-Fi or mobile network counts; no active network gives false.
		return info != null && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_WIFI
				|| info.getType() == ConnectivityManager.TYPE_MOBILE);
	}

	/** This is not the build for Google Play. */
	public static boolean isGooglePlay() {
		return false;
	}
}
