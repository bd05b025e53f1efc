// Stand-in for the ader ad SDK's ad screen (outside code): a plain placeholder ad.
package com.ader.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AdActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView ad = new TextView(this);
		ad.setText("ader Ad");
		ad.setBackgroundColor(0xFF993300);
		setContentView(ad);
	}
}
