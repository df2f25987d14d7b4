/*
 * Scroll listener that shows the empty layout once the error layout has scrolled above the top of
 * the list, and hides it otherwise.
 */
package com.evvemex.brand.ui;

import android.view.View;
import android.widget.AbsListView;

class DetailsPageScrollListener implements AbsListView.OnScrollListener {

	final DetailsPageActivity activity;
	
	DetailsPageScrollListener(DetailsPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		int headerTop = activity.headerView.getTop();
		int errorLayoutTop = activity.errorLayout.getTop();
		
		if(firstVisibleItem>0) {
			activity.emptyLayout.setVisibility(View.VISIBLE);
		} else {
			// While the first row is showing, the sum of the two tops gives the error layout's
			// position; for example, header top -120 plus 80 is -40, so the empty layout is shown.
			if(headerTop + errorLayoutTop < 0) {
				activity.emptyLayout.setVisibility(View.VISIBLE);
			} else {
				activity.emptyLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		
	}
	
}
