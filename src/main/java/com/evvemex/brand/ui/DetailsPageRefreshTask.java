/*
 * Runnable that requests the product detail again; its body matches the load task's.
 */
package com.evvemex.brand.ui;

class DetailsPageRefreshTask  implements Runnable {

	final DetailsPageActivity activity;
	
	DetailsPageRefreshTask(DetailsPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		activity.requestProductDetail();
		
	}

	
}
