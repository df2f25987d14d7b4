/*
 * Runnable that reloads page 0 through the refresh listener's activity, on a background thread.
 */
package com.evvemex.brand.ui;

class SingBrandLoadRunnable implements Runnable {

	final SingBrandRefreshListener owner;
	
	SingBrandLoadRunnable(SingBrandRefreshListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		owner.activity.requestPage(0);
		
	}

	
}
