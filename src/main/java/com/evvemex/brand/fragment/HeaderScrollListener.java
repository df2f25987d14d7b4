/*
 * Keeps MyBrandFragment's floating title in step with the list: while scrolling it shows the
 * update time of the item at the top. The floating header is visible only during a touch scroll or
 * a fling and is hidden once the list is idle.
 */
package com.evvemex.brand.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.evvemex.brand.model.CollectItem;

class HeaderScrollListener implements AbsListView.OnScrollListener {
	final MyBrandFragment fragment;

	HeaderScrollListener(MyBrandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// the list has a header view, so item positions are shifted by one
		int i = firstVisibleItem - 1;
		// With the header at the top, firstVisibleItem 0 gives -1, which is read as item 0.
		if (i < 0)
			i = 0;
		if (fragment.adapter != null && fragment.adapter.items != null && !fragment.adapter.items.isEmpty())
			fragment.titleText.setText(((CollectItem) fragment.adapter.items.get(i)).updateTime);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
			fragment.floatingHeader.setVisibility(View.VISIBLE);
		else if (scrollState == SCROLL_STATE_FLING)
			fragment.floatingHeader.setVisibility(View.VISIBLE);
		else if (scrollState == SCROLL_STATE_IDLE)
			fragment.floatingHeader.setVisibility(View.GONE);
	}
}
