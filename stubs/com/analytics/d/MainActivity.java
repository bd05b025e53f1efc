// Stand-in for the dyd ad SDK's ad screen (outside code): a plain placeholder ad.
package com.analytics.d;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView ad = new TextView(this);
		ad.setText("dyd Ad");
		ad.setBackgroundColor(0xFF006633);
		setContentView(ad);
	}
}
