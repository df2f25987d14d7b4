package com.evvemex.brand.view;

/**
 * Called by RefreshableView, off the UI thread, when the list was pulled down far enough.
 */
public interface RefreshCallback {
	/**
	 * The view stays in its refreshing state until finishRefreshing is called on the UI thread.
	 */
	void onRefresh();
}
