/*
 * Resource and class lookups by name, resolved at run time against the app's own package.
 */
package com.cp.ok.main.util;

import android.content.Context;

public class Utils {
	/** The ad screen of the ader SDK. */
	public static final String C_BANNER_ADER = "com.ader.ads.AdActivity";

	public static int getLayoutId(Context ctx, String name) {
		// getIdentifier returns 0 when no resource has that name.
		return ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
	}

	public static int getfindId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
	}

	public static boolean cClass(String name) {
		try {
			Class.forName(name);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
