/*
 * Handler that leaves the load screen on any message, whatever it carries. It opens the main group
 * when a userId is set, or the new-hand screen when there is none.
 */
package com.evvemex.brand.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evvemex.brand.R;
import com.evvemex.brand.util.AppConfig;

class LoadRedirectHandler extends Handler {

	final LoadActivity activity;
	
	LoadRedirectHandler(LoadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		if(AppConfig.userId != null) {
			Intent intent = new Intent(activity, MainActivityGroup.class);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, NewHandActivity.class);
			activity.startActivity(intent);
		}
		// The transition is set after startActivity and before finish, so the push-left animation
		// applies to this switch.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		activity.finish();
	}
	
}
