/*
 * Background task that loads MyBrandFragment's first page for a newly set source.
 */
package com.evvemex.brand.fragment;

class SourceLoadRunnable implements Runnable {

	final MyBrandFragment fragment;

	SourceLoadRunnable(MyBrandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadPage(0);
	}
}
