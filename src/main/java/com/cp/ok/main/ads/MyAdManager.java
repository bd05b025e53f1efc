/*
 * Shared singleton that launches an offered app and drives the AppConnect pop-ad dialog, which
 * destory dismisses when a screen goes away.
 */
package com.cp.ok.main.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cp.ok.main.mylist.MoreAppListActivity;
import com.cp.ok.main.mylist.TransparentActivity;
import com.zl.gold.AppConnect;

public class MyAdManager {
	private static final MyAdManager manager = new MyAdManager();

	public static MyAdManager getManager() {
		return manager;
	}

	public void toPlay(Context ctx, String packageName) {
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			intent = new Intent(ctx, MoreAppListActivity.class);
			intent.setData(Uri.parse("market://details?id=" + packageName));
		}
		ctx.startActivity(intent);
	}

	/** now: shows the pop ad over activity; else opens TransparentActivity, which shows it. */
	public void showPopAd(Activity activity, boolean now) {
		if (now) {
			AppConnect.getInstance(activity).showPopAd(activity);
		} else {
			activity.startActivity(new Intent(activity, TransparentActivity.class));
		}
	}

	public void destory(Activity activity) {
		// getPopAdDialog is null until a pop ad has been shown, so the null check lets destory run
		// harmlessly before then.
		Dialog dialog = AppConnect.getInstance(activity).getPopAdDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
