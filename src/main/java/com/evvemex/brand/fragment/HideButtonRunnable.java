/*
 * Hides the fragment's update button; it is posted to the UI thread when a pull refresh starts.
 */
package com.evvemex.brand.fragment;

import android.view.View;

class HideButtonRunnable implements Runnable {
	final PullRefreshListener refresher;

	HideButtonRunnable(PullRefreshListener refresher) {
		this.refresher = refresher;
	}

	@Override
	public void run() {
		refresher.fragment.updateButton.setVisibility(View.GONE);
	}
	
}
