package com.evvemex.brand.fragment;

import com.evvemex.brand.ui.BrandSelectLoginTask;

/**
 * Background task that asks the activity for more brands after a retry.
 * While no user is logged in, it goes through the login, whose reply loads the brands.
 */
class ReloadRunnable implements Runnable {
	final BrandListFragment fragment;

	ReloadRunnable(BrandListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		new BrandSelectLoginTask(fragment.activity).run();
	}
}
