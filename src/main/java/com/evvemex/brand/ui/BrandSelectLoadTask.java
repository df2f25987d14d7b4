package com.evvemex.brand.ui;

/**
 * Runnable that loads more brands.
 */
class BrandSelectLoadTask  implements Runnable {

	final BrandSelectActivity activity;
	
	BrandSelectLoadTask(BrandSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		activity.requestMoreBrands();
		
	}

	
}
