/*
 * Runs on a worker thread started by BrandGridAdapter.getView and asks the activity for the next
 * batch of brands.
 */
package com.evvemex.brand.adapter;

class GridLoadMoreTask implements Runnable{

	final BrandGridAdapter adapter;
	
	GridLoadMoreTask(BrandGridAdapter a) {
		adapter = a;
	}
	
	@Override
	public void run() {
		adapter.activity.requestBrands(1);
	}
	
}
