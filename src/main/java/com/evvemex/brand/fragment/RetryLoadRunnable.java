/*
 * Background task that reloads MyBrandFragment's first page after the retry button.
 */
package com.evvemex.brand.fragment;

class RetryLoadRunnable implements Runnable {
	final MyBrandFragment fragment;

	RetryLoadRunnable(MyBrandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadPage(0);
	}
}
