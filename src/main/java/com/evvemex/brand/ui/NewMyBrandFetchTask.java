/*
 * Runnable whose only work is asking the brand activity to request its recommended brands.
 */
package com.evvemex.brand.ui;

class NewMyBrandFetchTask  implements Runnable {

	final NewMyBrandActivity activity;
	
	NewMyBrandFetchTask(NewMyBrandActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		activity.requestRecommend();
		
	}

	
}
