package com.cp.ok.main.ads;

import android.content.Context;

import com.zl.gold.AppConnect;

/** The spot ads of the game: readies the pop-ad SDK so that MyAdManager can show its pop ad. */
public class Spots {
	private static final Spots spots = new Spots();

	public static Spots getSpots(Context ctx) {
		AppConnect.getInstance(ctx);
		return spots;
	}
}
