/*
 * Runnable whose only work is asking the details activity to request the price history.
 */
package com.evvemex.brand.ui;

class DetailsPageUpdateTask  implements Runnable {

	final DetailsPageActivity activity;
	
	DetailsPageUpdateTask(DetailsPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		activity.requestPriceHistory();
		
	}

	
}
