/*
 * Hosts a WebView that shows a remote offer or app list page and turns downloads from it into app
 * installs. onCreate builds the base offer URL, lets Configure.getMoreUrl replace it, and then
 * picks what to load from the launch intent. The order is: a market or http data URI first, then a
 * pkgName extra that hands off to MyAdManager and finishes, then a pushUrl extra, else the offer
 * URL. The download listener installs or opens .apk links through DownloadApkManager and sends
 * other downloads to an ACTION_VIEW intent. The static action extra, read in onCreate, decides
 * both the back-key behaviour and whether the apk name is saved.
 */
package com.cp.ok.main.mylist;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cp.ok.main.ads.MyAdManager;
import com.cp.ok.main.agent.AgentFactory;
import com.cp.ok.main.base.BaseActivity;
import com.cp.ok.main.log.MyLog;
import com.cp.ok.main.net.DownloadApkManager;
import com.cp.ok.main.util.Configure;
import com.cp.ok.main.util.SharePresferencesUtils;
import com.cp.ok.main.util.Utils;

public class MoreAppListActivity extends BaseActivity {
	
	/**
	 * Static, so every instance's isGetPoint sees the value stored by the most recently created
	 * instance.
	 */
	private static String action;
	private ProgressBar id_pb_loading;
	private WebView id_wb_Webapplist = null;
	/**
	 * Initial value only; underscores are stripped, and onCreate rebuilds the URL with the channel
	 * parameter.
	 */
	String offerUrl = "htt_p://203.0.113.10:8080/wallpaper/myoffer.do?action=offer&packageName=".replaceAll("_", "");

	String getMarketUrl(String offerUrl, String marketUrl) {
		String[] o=offerUrl.split("wallpaper/");
		String url = o[0] + "wallpaper/phone/detail.do?id=";
		String[] m=marketUrl.split("[=&]");
		url+=m[1];
		MyLog.d("", ">>>>market>>>getMarketUrl>>>>>>>"+url);
		return url;
	}
	/**
	 * Keeps everything before wallpaper/ and appends the index page path with this app's package
	 * name and channel. It is used for the to=market launch and for the first back press outside
	 * getpoint mode.
	 */
	String getIndexUrl(String offerUrl) {
		String[] o=offerUrl.split("wallpaper/");
		String url = o[0] + "wallpaper/phone/index.do?packageName="+Configure.VERSION_PACKAGENAME+"&chanel="+Configure.getChannel(MoreAppListActivity.this);
		MyLog.d("", ">>>>market>>>getIndexUrl>>>>>>>"+url);
		return url;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Rebuilt here because the channel lookup needs a Context. replaceAll runs on the whole
		// string after concatenation, so any underscore in the package name or channel is removed
		// too.
		offerUrl = "htt_p://203.0.113.10:8080/wallpaper/myoffer.do?action=offer&packageName="
				+ Configure.VERSION_PACKAGENAME+"&chanel="+Configure.getChannel(MoreAppListActivity.this);
		offerUrl = offerUrl.replaceAll("_", "");
		String moreUrl = Configure.getMoreUrl();
		// A non-null URL from Configure replaces the built one entirely, including its package and
		// channel parameters.
		offerUrl = moreUrl == null ? offerUrl : moreUrl;
		action = getIntent().getStringExtra("action");
		// Runs after the override, so the index URL is derived from whichever offer URL won.
		if("market".equalsIgnoreCase(getIntent().getStringExtra("to")))
		    offerUrl = getIndexUrl(offerUrl);
		setContentView(Utils.getLayoutId(this, "base_moreapps"));
		id_pb_loading = (ProgressBar) findViewById(Utils.getfindId(this,
				"id_pb_loading"));
		id_pb_loading.setVisibility(View.VISIBLE);
		id_wb_Webapplist = (WebView) findViewById(Utils.getfindId(this,
				"id_wb_Webapplist"));
		id_wb_Webapplist.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any load error replaces the page with the bundled error page.
				id_wb_Webapplist.loadUrl("file:///android_asset/www/error.html");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				id_pb_loading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				id_pb_loading.setVisibility(View.GONE);
			}
		});

		// Uses cached copies even when stale and goes to the network only when nothing is cached.
		id_wb_Webapplist.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		id_wb_Webapplist.getSettings().setJavaScriptEnabled(true);
		id_wb_Webapplist.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		id_wb_Webapplist.setDownloadListener(downloadListener);
		String pushUrl = this.getIntent().getStringExtra("pushUrl");
		Uri uri = getIntent().getData();
		// URIs of ten characters or fewer after trimming are ignored. A market or http URI is
		// loaded and returns early, skipping the pkgName and pushUrl checks; any other longer URI
		// becomes pushUrl.
		if (uri != null && uri.toString().trim().length() > 10) {
			if (uri.toString().startsWith("market")) {
				id_wb_Webapplist.loadUrl(getMarketUrl(offerUrl, uri.toString()));
				return;
			} else if (uri.toString().startsWith("http")) {
				id_wb_Webapplist.loadUrl(uri.toString());
				return;
			}
			pushUrl = uri.toString();
		}
		String pkgName = this.getIntent().getStringExtra("pkgName");

		// A non-empty pkgName bypasses the WebView: the ad manager plays that package and the
		// activity closes.
		if (pkgName != null && !"".equals(pkgName)) {
			MyAdManager.getManager().toPlay(this, pkgName);
			this.finish();
		} else {
			MyLog.d("", ">>>>>>>>>>>>>pushUrl:" + pushUrl);
			MyLog.d("", ">>>>>>>>>>>>>offerUrl:" + offerUrl);
			if (pushUrl != null) {
				id_wb_Webapplist.loadUrl(pushUrl);
			} else {
				id_wb_Webapplist.loadUrl(offerUrl);
			}
		}
	}

	protected DownloadListener downloadListener = new DownloadListener() {
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			if (url.contains(".apk")) {
				String apkName = url.substring(url.lastIndexOf("/", url.indexOf(".apk")) + 1,
						url.indexOf(".apk") + 4);
				// When the manager reports a match for this URL and name, the local apk is tried
				// first, with a network install only if that returns false.
				if (DownloadApkManager.newInstance().isSame(url, apkName)) {
					boolean ok = DownloadApkManager.newInstance()
							.installOrStartLocalApk(MoreAppListActivity.this,
									apkName);
					if (!ok) {
						DownloadApkManager.newInstance().installNetApk(
								MoreAppListActivity.this, url, apkName, false);
					}
				} else {
					DownloadApkManager.newInstance().installNetApk(
							MoreAppListActivity.this, url, apkName, false);
				}
				// In getpoint mode the apk name is stored under currentApk in shared preferences.
				if (isGetPoint()) {
					SharePresferencesUtils.put(MoreAppListActivity.this,
							"currentApk", apkName);
				}
			} else {
				// Non-apk downloads go to whatever app handles ACTION_VIEW for the URL.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onPause() {
		AgentFactory.getAgent().onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		AgentFactory.getAgent().onResume(this);
		super.onResume();
	}

	boolean isGetPoint() {
		return "getpoint".equalsIgnoreCase(action);
	}

	// 设置回退
	// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	boolean isAd;

	/**
	 * In getpoint mode, back walks the WebView history and otherwise falls to the default handler.
	 * In other modes, the first back press with no history loads the index page instead of
	 * leaving. Later presses with no history reach the default handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled=true;
		if(isGetPoint()){
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& id_wb_Webapplist.canGoBack()) { // 表示按返回键 时的操作
				id_wb_Webapplist.goBack(); // 后退
			}else{
				handled= super.onKeyDown(keyCode, event);
			}
		}else{
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& !id_wb_Webapplist.canGoBack() && !isAd) { // 表示按返回键 时的操作
				MyLog.d("", ">>>>>>>>>>getMoreUrl:" + this.offerUrl);
				id_wb_Webapplist.loadUrl(getIndexUrl(this.offerUrl));
				isAd=true;
			} else if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& id_wb_Webapplist.canGoBack()) { // 表示按返回键 时的操作
				id_wb_Webapplist.goBack(); // 后退
			}else{
				handled= super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single Exit item; onOptionsItemSelected finishes on any selected item.
		menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Exit");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		this.finish();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reloads the WebView's current URL and shows the progress bar again.
	 */
	DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			id_wb_Webapplist.loadUrl(id_wb_Webapplist.getUrl());
			id_pb_loading.setVisibility(View.VISIBLE);
		}
	};
}
