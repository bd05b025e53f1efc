/*
 * Singleton whose show starts the ader ad screen named by Utils.C_BANNER_ADER, by class name, from
 * the given activity.
 */
package com.cp.ok.main.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cp.ok.main.util.Utils;

public class SpotRr {
	private static final SpotRr spots = new SpotRr();

	public static SpotRr getSpots(Context ctx) {
		return spots;
	}

	public void show(Activity activity) {
		activity.startActivity(new Intent().setClassName(activity, Utils.C_BANNER_ADER));
	}
}
