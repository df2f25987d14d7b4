/*
 * Runnable whose only work is asking the details activity to request the product detail.
 */
package com.evvemex.brand.ui;

class DetailsPageLoadTask  implements Runnable {

	final DetailsPageActivity activity;
	
	DetailsPageLoadTask(DetailsPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		activity.requestProductDetail();
		
	}

	
}
