/*
 * A Runnable that calls MyCollectActivity.requestCollectList when run, letting a Thread start the
 * reload.
 */
package com.evvemex.brand.ui;

class CollectReloadTask implements Runnable {
	final MyCollectActivity activity;
	
	CollectReloadTask(MyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestCollectList();
	}

}
