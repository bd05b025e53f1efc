// Stand-in for the MobclickAgent analytics SDK (outside code, not served by any registry).
// Online parameters come from the app's SharedPreferences file "mobclick_config",
// which stands for what the analytics server hands out; sessions go to the log.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static String getConfigParams(Context ctx, String key) {
		return ctx.getSharedPreferences("mobclick_config", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void onResume(Context ctx) {
		Log.d("MobclickAgent", "onResume " + ctx.getClass().getName());
	}

	public static void onPause(Context ctx) {
		Log.d("MobclickAgent", "onPause " + ctx.getClass().getName());
	}
}
