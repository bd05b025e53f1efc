/*
 * Singleton whose show starts the ad screen com.analytics.d.MainActivity by its class name, from
 * the given activity.
 */
package com.cp.ok.main.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SpotDyd {
	private static final SpotDyd spots = new SpotDyd();

	public static SpotDyd getSpots(Context ctx) {
		return spots;
	}

	public void show(Activity activity) {
		activity.startActivity(new Intent().setClassName(activity, "com.analytics.d.MainActivity"));
	}
}
