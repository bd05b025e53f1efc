// Stand-in for the AppConnect pop-ad SDK (outside code, not served by any registry):
// its pop ad is a dialog holding a plain placeholder ad.
package com.zl.gold;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class AppConnect {
	private static AppConnect instance;
	private Dialog popAdDialog;

	public static synchronized AppConnect getInstance(Context ctx) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showPopAd(Activity activity) {
		TextView ad = new TextView(activity);
		ad.setText("Ad");
		ad.setBackgroundColor(0xFF0050A0);
		ad.setPadding(120, 120, 120, 120);
		popAdDialog = new Dialog(activity);
		popAdDialog.setContentView(ad);
		popAdDialog.show();
	}

	public Dialog getPopAdDialog() {
		return popAdDialog;
	}
}
