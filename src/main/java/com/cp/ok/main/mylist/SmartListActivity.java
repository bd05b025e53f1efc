/*
 * Shows the offer ads from Configure.getOfferAds in a list with a close button. SmartListAdapter
 * tags each row with its BPModel. A tap either plays the ad's package through MyAdManager, or
 * opens MoreAppListActivity with the ad URL as the pushUrl extra so that page loads in its
 * WebView.
 */
package com.cp.ok.main.mylist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cp.ok.main.ads.BPModel;
import com.cp.ok.main.ads.MyAdManager;
import com.cp.ok.main.base.BaseActivity;
import com.cp.ok.main.util.Configure;
import com.cp.ok.main.util.Utils;

import java.util.List;

public class SmartListActivity extends BaseActivity {

	List<BPModel> offerads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Utils.getLayoutId(this, "base_offerads"));
		offerads=Configure.getOfferAds(this);
		ListView lv_offer = (ListView) findViewById(Utils.getfindId(this,
				"id_lv_offer"));
		Button id_btn_no = (Button) findViewById(Utils.getfindId(
				SmartListActivity.this, "id_btn_no"));
		id_btn_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SmartListActivity.this.finish();
			}
		});
		lv_offer.setAdapter(new SmartListAdapter(this, offerads));
		lv_offer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Only an empty-string packageName opens the web page; any other value goes to
				// toPlay.
				BPModel model = (BPModel) v.getTag();
				if (!"".equals(model.packageName)) {
					MyAdManager.getManager().toPlay(SmartListActivity.this,
							model.packageName);
				} else {
					Intent intent = new Intent(SmartListActivity.this,
							MoreAppListActivity.class);
					intent.putExtra("pushUrl", model.url);
					SmartListActivity.this.startActivity(intent);
					// Replaces the default activity transition with a fade.
					SmartListActivity.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		});
	}
}
