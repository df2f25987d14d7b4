/*
 * Background task that reloads MyBrandFragment's first page after a pull refresh.
 */
package com.evvemex.brand.fragment;

class RefreshRunnable implements Runnable {
	final PullRefreshListener refresher;

	RefreshRunnable(PullRefreshListener refresher) {
		this.refresher = refresher;
	}

	@Override
	public void run() {
		refresher.fragment.loadPage(0);
	}
}
