/*
 * Runnable that has the brand activity fill its subscribe lists again.
 */
package com.evvemex.brand.ui;

class NewMyBrandReloadTask  implements Runnable {

	final NewMyBrandActivity activity;
	
	NewMyBrandReloadTask(NewMyBrandActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		activity.fillSubscribeLists();
		
	}

	
}
