package com.evvemex.brand.ui;

/**
 * Runnable that loads the brand list.
 */
class BrandSelectLoadTask  implements Runnable {

	final BrandSelectActivity activity;
	
	BrandSelectLoadTask(BrandSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		activity.requestBrands();
		
	}

	
}
