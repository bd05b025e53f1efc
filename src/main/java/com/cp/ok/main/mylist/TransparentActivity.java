/*
 * An activity that hosts pop-up and spot ads. onCreate calls Spots.getSpots. onResume finishes at
 * once unless the Airpush flag is on and at least one of three classes is present; otherwise it
 * schedules a pop ad two seconds later and shows each spot ad whose conditions hold. Cancelling
 * the AppConnect pop ad dialog finishes the activity, onDestroy releases ad state through
 * MyAdManager, and pause and resume are reported to the AgentFactory agent.
 */
package com.cp.ok.main.mylist;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.cp.ok.main.ads.MyAdManager;
import com.cp.ok.main.ads.SpotDyd;
import com.cp.ok.main.ads.SpotRr;
import com.cp.ok.main.ads.Spots;
import com.cp.ok.main.agent.AgentFactory;
import com.cp.ok.main.log.MyLog;
import com.cp.ok.main.util.Configure;
import com.cp.ok.main.util.Utils;
import com.mobclick.android.MobclickAgent;
import com.zl.gold.AppConnect;

 public class TransparentActivity extends Activity { 
	    @Override protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	MyLog.d("Spots", ">>>>xaps>>>>>openTransparentAd>>>>>>>>>");
	    	Spots.getSpots(this);
	    }
	    @Override protected void onResume() {
	       super.onResume();
	       AgentFactory.getAgent().onResume(this);
	       MyLog.d("Spots", ">>>>xaps>>>>>onResume>>>>>>>>>");
           // Utils.cClass is checked per class name; any one of the three is enough.
           if(Configure.isOpenAirpush(this)&&(Utils.cClass("com.zl.gold.AppConnect")||Utils.cClass("com.example.loadermanage.LMA")||Utils.cClass("com.analytics.d.MainActivity"))){
				// The pop ad runs 2000 ms after resume, on the main thread's Handler.
				new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MyLog.d("Spots", ">>>>xaps>>>>>onResume>>>2>>>>>>");
							MyAdManager.getManager().showPopAd(TransparentActivity.this, true);
						}
					}, 2000);

				// SpotRr needs isWifiOr3G, an ad_spots config param containing ader, the spot ad
				// flag and the banner class.
				if (Configure.isWifiOr3G(this)&&MobclickAgent.getConfigParams(this, "ad_spots").contains("ader")&&Configure.isOpenSpritAd(this)&&Utils.cClass(Utils.C_BANNER_ADER)) {
					SpotRr.getSpots(this).show(this);
				}
				// SpotDyd needs ad_spots containing dyd, a build where isGooglePlay is false, the
				// spot ad flag and that class.
				if (MobclickAgent.getConfigParams(this, "ad_spots").contains("dyd")&&!Configure.isGooglePlay()&&Configure.isOpenSpritAd(this)&&Utils.cClass("com.analytics.d.MainActivity")) {
					SpotDyd.getSpots(this).show(this);
				}

        	}else{
        		finish();
        	}
	    }
	     
	    @Override
	    public void onWindowFocusChanged(boolean hasFocus) {
	        super.onWindowFocusChanged(hasFocus);
	       // Runs on each focus change, so the cancel listener is attached again whenever the
	       // dialog exists at that moment.
	       if(Utils.cClass("com.zl.gold.AppConnect")){
	        Dialog mypopadDialog = AppConnect.getInstance(this).getPopAdDialog();
	        if(mypopadDialog!=null){
	        	mypopadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
	        }
	       }
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	    	// A drag calls onPause, which also reports a pause to the agent, when the flag is on;
	    	// otherwise it finishes the activity.
	    	if (event.getAction() == MotionEvent.ACTION_MOVE) {
	    		if (Configure.isOpenAirpush(this)) {
	    			onPause();
	    		} else {
	    			finish();
	    		}
	    	}
	    	return super.onTouchEvent(event);
	    }
	    @Override
	    protected void onPause() {
	    	super.onPause();
			AgentFactory.getAgent().onPause(this);
	    }

	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	// Releases this activity's ad state once it is destroyed.
	    	MyAdManager.getManager().destory(this);
	    }
	}
