package com.evvemex.brand.ui;

import com.evvemex.brand.util.AppConfig;

/**
 * Same branch as the check task: logged-in users get the list.
 */
class BrandSubscribeStateTask  implements Runnable {

	final BrandSubscibeActivity activity;
	
	BrandSubscribeStateTask(BrandSubscibeActivity activity) {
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
