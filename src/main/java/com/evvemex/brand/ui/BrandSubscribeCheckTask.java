package com.evvemex.brand.ui;

import com.evvemex.brand.util.AppConfig;

/**
 * Users without a userId log in first, and logged-in users get the list.
 */
class BrandSubscribeCheckTask  implements Runnable {

	final BrandSubscibeActivity activity;
	
	BrandSubscribeCheckTask(BrandSubscibeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		if(AppConfig.userId == null) {
			activity.requestLogin();
		} else {
			activity.requestSubscribeList();
		}
		
	}

	
}
