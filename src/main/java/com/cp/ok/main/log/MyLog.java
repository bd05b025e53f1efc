/*
 * Thin wrapper that sends debug messages to Android's Log.d.
 */
package com.cp.ok.main.log;

import android.util.Log;

public class MyLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
