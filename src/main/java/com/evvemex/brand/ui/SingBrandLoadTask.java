/*
 * Runnable whose only work is asking the SingBrandActivity to request page 0.
 */
package com.evvemex.brand.ui;

class SingBrandLoadTask  implements Runnable {

	final SingBrandActivity activity;
	
	SingBrandLoadTask(SingBrandActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		activity.requestPage(0);
		
	}

	
}
