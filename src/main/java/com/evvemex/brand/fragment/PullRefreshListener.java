/*
 * Pull-to-refresh callback for MyBrandFragment: it hides the update button on the UI thread, then
 * reloads the first page on a new background thread.
 */
package com.evvemex.brand.fragment;

import com.evvemex.brand.view.RefreshCallback;

class PullRefreshListener implements RefreshCallback {
	final MyBrandFragment fragment;

	PullRefreshListener(MyBrandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.activity.runOnUiThread(new HideButtonRunnable(this));
		new Thread(new RefreshRunnable(this)).start();
	}
}
