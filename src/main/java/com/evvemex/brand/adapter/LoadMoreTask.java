/*
 * Runs on a worker thread started by ProductAdapter.getView and asks the fragment to load another
 * page.
 */
package com.evvemex.brand.adapter;

class LoadMoreTask implements Runnable {
	final ProductAdapter adapter;

	LoadMoreTask(ProductAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.listener.loadPage(1);
	}

}
