package com.evvemex.brand.fragment;

/**
 * Background task that asks the activity for more brands after a retry.
 */
class ReloadRunnable implements Runnable {
	final BrandListFragment fragment;

	ReloadRunnable(BrandListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.activity.requestMoreBrands();
	}
}
