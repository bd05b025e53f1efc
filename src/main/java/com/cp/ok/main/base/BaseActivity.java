/*
 * Base screen that runs Configure.init right after super.onCreate, loading the package name and
 * more_url.
 */
package com.cp.ok.main.base;

import android.app.Activity;
import android.os.Bundle;

import com.cp.ok.main.util.Configure;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Configure.init(this);
	}
}
