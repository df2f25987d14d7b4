/*
 * Refresh callback that hides the load-more button on the UI thread and fetches page 0 on a new
 * thread; the two steps run in no fixed order.
 */
package com.evvemex.brand.ui;

import com.evvemex.brand.view.RefreshCallback;

class SingBrandRefreshListener implements RefreshCallback {

	final SingBrandActivity activity;
	
	SingBrandRefreshListener(SingBrandActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		
		activity.runOnUiThread(new SingBrandHideButtonTask(this));
		new Thread(new SingBrandLoadRunnable(this)).start();
	}
	
}
