/*
 * Downloads APKs on a background thread into the app's external Downloads folder and hands them to
 * the system package installer. The downloaded map is shared by the download threads and callers.
 * It records, for each apk name, the url it was fully fetched from, so isSame can tell whether a
 * file on disk came from a given url. installOrStartLocalApk reuses a file already on disk and
 * launches the app instead when its package is installed.
 */
package com.cp.ok.main.net;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.cp.ok.main.util.IOUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadApkManager {
	private static final DownloadApkManager manager = new DownloadApkManager();
	/** apkName: the url it was downloaded whole from */
	private final Map<String, String> downloaded = new ConcurrentHashMap<String, String>();

	public static DownloadApkManager newInstance() {
		return manager;
	}

	/**
	 * False for any name not fully downloaded since this process started, because the map lives
	 * only in memory.
	 */
	public boolean isSame(String url, String apkName) {
		return url.equals(downloaded.get(apkName));
	}

	public void installNetApk(final Context ctx, final String url, final String apkName, boolean flag) {
		new Thread() {
			@Override
			public void run() {
				final File file = apkFile(ctx, apkName);
				// Only a complete download records the name and installs; install is posted to the
				// main looper so startActivity runs there rather than on this thread.
				if (IOUtils.download(url, file)) {
					downloaded.put(apkName, url);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							install(ctx, file);
						}
					});
				}
			}
		}.start();
	}

	/** Starts the downloaded app when it is installed, else installs it; false when it is not downloaded. */
	public boolean installOrStartLocalApk(Context ctx, String apkName) {
		File file = apkFile(ctx, apkName);
		if (!file.isFile()) {
			return false;
		}
		// The package name is read from the APK itself; if the file cannot be parsed, info is null
		// and it goes to the installer.
		PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
		Intent launch = info == null ? null
				: ctx.getPackageManager().getLaunchIntentForPackage(info.packageName);
		if (launch != null) {
			ctx.startActivity(launch);
		} else {
			install(ctx, file);
		}
		return true;
	}

	private static File apkFile(Context ctx, String apkName) {
		return new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
	}

	private static void install(Context ctx, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}
}
