package com.evvemex.brand.ui;

import com.evvemex.brand.util.AppConfig;

/**
 * Users without a userId get the plain list, and logged-in users get the login request.
 */
class BrandSubscribeCheckTask  implements Runnable {

	final BrandSubscibeActivity activity;
	
	BrandSubscribeCheckTask(BrandSubscibeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		if(AppConfig.userId == null) {
			activity.requestSubscribeList();
		} else {
			activity.requestSubscribeLogin();
		}
		
	}

	
}
