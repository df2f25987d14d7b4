/*
 * Runnable whose only work is asking the main group to request the brand list.
 */
package com.evvemex.brand.ui;

class MainGroupLoadTask  implements Runnable {

	final MainActivityGroup activity;
	
	MainGroupLoadTask(MainActivityGroup activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		activity.requestBrandList();
		
	}

	
}
