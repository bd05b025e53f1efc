/*
 * Stores one string in the default shared preferences, written synchronously through commit.
 */
package com.cp.ok.main.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharePresferencesUtils {
	public static void put(Context ctx, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
	}
}
