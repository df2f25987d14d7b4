/*
 * A Runnable that asks MyCollectActivity to request its collect list, so the request can run on a
 * Thread.
 */
package com.evvemex.brand.ui;

class CollectRefreshTask implements Runnable {
	final MyCollectActivity activity;
	
	CollectRefreshTask(MyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestCollectList();
	}

}
