/*
 * Runnable that retries the load by requesting page 0 from the SingBrandActivity.
 */
package com.evvemex.brand.ui;

class SingBrandRetryTask  implements Runnable {

	final SingBrandActivity activity;
	
	SingBrandRetryTask(SingBrandActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		activity.requestPage(0);
		
	}

	
}
