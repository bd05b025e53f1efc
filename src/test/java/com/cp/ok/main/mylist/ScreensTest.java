/*
 * Robolectric tests for the offer wall (MoreAppListActivity), the offer list (SmartListActivity)
 * and the pop screen (TransparentActivity). param writes online parameters into the
 * mobclick_config preferences that MobclickAgent.getConfigParams reads, before each screen is
 * built. Download tests use a local HttpServer and poll the main looper, because downloads finish
 * on background threads. Started activities are popped from the starting screen's shadow, in the
 * order they were started.
 */
package com.cp.ok.main.mylist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.ok.main.ads.MyAdManager;
import com.cp.ok.main.net.DownloadApkManager;
import com.cp.ok.main.util.Utils;
import com.sun.net.httpserver.HttpServer;
import com.zl.gold.AppConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	static final String HOST = "http://127.0.0.1:1/";
	/**
	 * Written as more_url by wall; a plain intent is expected to load it.
	 */
	static final String MORE = HOST + "wallpaper/myoffer.do?action=offer";
	/**
	 * Counts requests to serve; JUnit makes a new instance per test, so it starts at 0 each time.
	 */
	int hits;

	static void param(String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences("mobclick_config", 0).edit()
				.putString(key, value).commit();
	}

	/** Serves body on 127.0.0.1, but 404 at paths holding "missing". */
	String serve(byte[] body) throws Exception {
		// Port 0 lets the system pick a free port, which the returned base url carries.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			hits++;
			boolean ok = !x.getRequestURI().getPath().contains("missing");
			// A length of -1 sends the 404 with no body.
			x.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
			x.getResponseBody().write(ok ? body : new byte[0]);
			x.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Runs the main looper until done, for 2 s at most. */
	static void idleUntil(BooleanSupplier done) throws Exception {
		// 40 rounds of 50 ms give the 2 s limit, and each round runs posted main-looper tasks.
		for (int i = 0; i < 40 && !done.getAsBoolean(); i++, Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Intent next(Activity a) throws Exception {
		// Null when nothing starts within 2 s; the get also removes the intent, so the next call
		// sees the following start.
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static MoreAppListActivity wall(Intent intent) {
		param("more_url", MORE);
		return Robolectric.buildActivity(MoreAppListActivity.class, intent).setup().get();
	}

	static String loaded(Intent intent) {
		return web(wall(intent)).getLastLoadedUrl();
	}

	static void download(MoreAppListActivity a, String url) {
		web(a).getDownloadListener().onDownloadStart(url, "", "", "", 3);
	}

	static ShadowWebView web(Activity a) {
		return shadowOf((WebView) a.findViewById(Utils.getfindId(a, "id_wb_Webapplist")));
	}

	static void back(MoreAppListActivity a, boolean canGoBack) {
		// Sets what the web view reports for its history, then sends a full back press as a down
		// and an up.
		web(a).setCanGoBack(canGoBack);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void wallLoadsOfferUrlWithProgressAndErrorPage() {
		MoreAppListActivity a = wall(new Intent());
		WebViewClient client = web(a).getWebViewClient();
		View loading = a.findViewById(Utils.getfindId(a, "id_pb_loading"));
		// The progress bar is expected to hide when a page finishes and show when one starts, and
		// a load error to swap in the bundled error page.
		assertEquals(MORE, web(a).getLastLoadedUrl());
		client.onPageFinished(null, MORE);
		assertEquals(View.GONE, loading.getVisibility());
		client.onPageStarted(null, MORE, null);
		assertEquals(View.VISIBLE, loading.getVisibility());
		client.onReceivedError(null, -2, "", MORE);
		assertEquals("file:///android_asset/www/error.html", web(a).getLastLoadedUrl());
	}

	@Test
	public void wallStorePages() {
		// to=market opens the store index for this package with a default channel, a market URI
		// opens the detail page for its id, and an http data url or a pushUrl extra is loaded as
		// given.
		assertEquals(HOST + "wallpaper/phone/index.do?packageName=com.cp.ok.main&chanel=default",
				loaded(new Intent().putExtra("to", "market")));
		assertEquals(HOST + "wallpaper/phone/detail.do?id=a.b", loaded(new Intent().setData(Uri.parse("market://details?id=a.b"))));
		assertEquals(HOST + "p", loaded(new Intent().setData(Uri.parse(HOST + "p"))));
		assertEquals(HOST + "q", loaded(new Intent().putExtra("pushUrl", HOST + "q")));
	}

	@Test
	public void wallPkgNamePlaysTheAppAndCloses() {
		MoreAppListActivity a = wall(new Intent().putExtra("pkgName", "a.b"));
		// a.b is not installed here, so the started intent carries its market URI, as
		// MyAdManager.toPlay builds it; the wall then finishes.
		assertEquals("market://details?id=a.b", shadowOf(a).getNextStartedActivity().getDataString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void wallBackAndExit() {
		MoreAppListActivity a = wall(new Intent());
		// With no history the default wall reloads its index, with history it goes back once, and
		// the next back without history closes it.
		back(a, false);
		assertTrue(web(a).getLastLoadedUrl().contains("/index.do"));
		back(a, true);
		assertEquals(1, web(a).getGoBackInvocations());
		back(a, false);
		assertTrue(a.isFinishing());
		// The getpoint wall skips the index step and closes on its first back without history.
		a = wall(new Intent().putExtra("action", "getpoint"));
		back(a, true);
		assertEquals(1, web(a).getGoBackInvocations());
		back(a, false);
		assertTrue(a.isFinishing());
		a = wall(new Intent());
		shadowOf(a).clickMenuItem(0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void resumeAndPauseReachAnalytics() {
		param("more_url", MORE);
		Robolectric.buildActivity(MoreAppListActivity.class).setup().pause();
		// Entry 0 is expected to be the onResume from setup, so entry 1 is the pause.
		assertEquals("onPause " + MoreAppListActivity.class.getName(),
				ShadowLog.getLogsForTag("MobclickAgent").get(1).msg);
	}

	@Test
	public void wallDownloads() throws Exception {
		String apk = serve(new byte[] {1, 2, 3}) + "dl/a.apk";
		MoreAppListActivity a = wall(new Intent().putExtra("action", "getpoint"));
		download(a, apk);
		// The installer is expected to open the fetched a.apk, and its name to be saved under
		// currentApk.
		Intent install = next(a);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getDataString().endsWith("/a.apk"));
		assertEquals("a.apk", PreferenceManager.getDefaultSharedPreferences(a).getString("currentApk", null));
		download(a, apk);
		// A repeat of the same url reuses the file, so the server still counts a single hit.
		assertEquals(install.getData(), next(a).getData());
		assertEquals(1, hits);
		download(a, apk + "?v=/1");
		assertEquals(install.getData(), next(a).getData());
		// A url not ending in .apk is expected to be opened as it is.
		download(a, HOST + "a.zip");
		assertEquals(HOST + "a.zip", next(a).getDataString());
		String missing = apk.replace("a.apk", "missing.apk");
		// A 404 leaves no file, so nothing starts and installOrStartLocalApk returns false.
		download(a, missing);
		assertNull(next(a));
		assertFalse(DownloadApkManager.newInstance().installOrStartLocalApk(a, "missing.apk"));
	}

	static SmartListActivity list(String offers) {
		param("offer_ads", offers);
		return Robolectric.buildActivity(SmartListActivity.class).setup().get();
	}

	static ListView rows(Activity a) {
		return a.findViewById(Utils.getfindId(a, "id_lv_offer"));
	}

	static Object icon(Activity a) throws Exception {
		ImageView icon = rows(a).getChildAt(0).findViewById(Utils.getfindId(a, "id_iv_thumb"));
		// Icons load in the background, so this waits up to 2 s for row 0's drawable.
		idleUntil(() -> icon.getDrawable() != null);
		return icon.getDrawable();
	}

	@Test
	public void listShowsOffersWithIconsCachedUnderLarge() throws Exception {
		String offer = "[{packageName:'a.b',title:'Tt',slogan:'Ss',icon:'%si/i.png'}]";
		String served = String.format(offer, serve(new byte[1200]));
		SmartListActivity a = list(served);
		assertNotNull(icon(a));
		View row = rows(a).getChildAt(0);
		assertEquals("Tt", ((TextView) row.findViewById(Utils.getfindId(a, "id_tv_title"))).getText());
		assertEquals("Ss", ((TextView) row.findViewById(Utils.getfindId(a, "id_tv_desc"))).getText());
		// The icon is expected to be cached in full under cacheDir/large by its file name.
		File cached = new File(a.getCacheDir(), "large/i.png");
		assertEquals(1200, cached.length());
		// From HOST instead of the server, an icon is still expected to show, since i.png is
		// already cached.
		assertNotNull(icon(list(String.format(offer, HOST))));
		// A cache truncated to 0 bytes is expected to be fetched again to its full 1200 bytes.
		new FileOutputStream(cached).close();
		assertNotNull(icon(list(served)));
		assertEquals(1200, cached.length());
	}

	@Test
	public void listTapsPlayTheAppOrOpenTheWallAndNoCloses() {
		SmartListActivity a = list("[{packageName:'a.b'},{url:'" + HOST + "p'}]");
		// A row with a package plays that app through its market URI, a url-only row opens the
		// wall with pushUrl, and the no button closes the list.
		shadowOf(rows(a)).performItemClick(0);
		assertEquals("market://details?id=a.b", shadowOf(a).getNextStartedActivity().getDataString());
		shadowOf(rows(a)).performItemClick(1);
		assertEquals(HOST + "p", shadowOf(a).getNextStartedActivity().getStringExtra("pushUrl"));
		a.findViewById(Utils.getfindId(a, "id_btn_no")).performClick();
		assertTrue(a.isFinishing());
	}

	static ActivityController<TransparentActivity> popScreen() {
		return Robolectric.buildActivity(TransparentActivity.class).setup();
	}

	static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void popScreenClosesWithAirpushOff() {
		// With open_airpush unset, Configure.isOpenAirpush is false, and the screen is expected to
		// finish at once.
		assertTrue(popScreen().get().isFinishing());
	}

	@Test
	public void popAdShowsClosesOnCancelAndGoesOnDestroy() {
		Activity game = Robolectric.setupActivity(Activity.class);
		// Deferred showPopAd only starts TransparentActivity; with airpush on, that screen shows
		// the dialog within 2 s of looper time.
		MyAdManager.getManager().showPopAd(game, false);
		assertEquals(TransparentActivity.class.getName(), started(game));
		param("open_airpush", "1");
		ActivityController<TransparentActivity> screen = popScreen();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Dialog popAd = AppConnect.getInstance(game).getPopAdDialog();
		assertTrue(popAd.isShowing());
		// Losing focus and being destroyed is expected to dismiss the dialog, and a later cancel
		// to leave the screen finishing.
		screen.windowFocusChanged(false).destroy();
		assertFalse(popAd.isShowing());
		popAd.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void spotAdsOpenOnTheirSwitchesAderOnlyOnTheNetwork() {
		param("open_airpush", "1");
		param("open_sprit_ad", "1");
		param("ad_spots", "ader,dyd");
		Activity screen = popScreen().get();
		// With both switches on, the dyd ad is expected to start first and then the ader one.
		assertEquals("com.analytics.d.MainActivity", started(screen));
		assertEquals(Utils.C_BANNER_ADER, started(screen));
		// With no active network, isWifiOr3G is false, so only the dyd ad is expected to start.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		screen = popScreen().get();
		assertEquals("com.analytics.d.MainActivity", started(screen));
		assertNull(started(screen));
	}
}
