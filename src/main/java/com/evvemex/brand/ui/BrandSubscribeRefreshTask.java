package com.evvemex.brand.ui;

/**
 * Runnable that always requests the list, whatever the userId is.
 */
class BrandSubscribeRefreshTask  implements Runnable {

	final BrandSubscibeActivity activity;
	
	BrandSubscribeRefreshTask(BrandSubscibeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		activity.requestSubscribeList();
		
	}

	
}
