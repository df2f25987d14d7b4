/*
 * Runnable, posted to the UI thread by the refresh listener, that hides the load-more button.
 */
package com.evvemex.brand.ui;

import android.view.View;

class SingBrandHideButtonTask implements Runnable {

	final SingBrandRefreshListener owner;
	
	SingBrandHideButtonTask(SingBrandRefreshListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {

		owner.activity.loadMoreButton.setVisibility(View.GONE);
	}

}
