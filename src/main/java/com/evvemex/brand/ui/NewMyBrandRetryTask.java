/*
 * Runnable that retries the load by calling the brand activity's requestBrands with 0.
 */
package com.evvemex.brand.ui;

class NewMyBrandRetryTask  implements Runnable {

	final NewMyBrandActivity activity;
	
	NewMyBrandRetryTask(NewMyBrandActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		activity.requestBrands(0);
		
	}

	
}
