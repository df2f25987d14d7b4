/*
 * Touch listener that clears the search field when a finger lifts near the field's right edge
 * while it holds text.
 */
package com.evvemex.brand.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

class SearchClearTouchListener implements View.OnTouchListener {

	final SearchActivity activity;
	
	SearchClearTouchListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean res = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Example: with a width of 400, a lift at x 370 passes because 370 > 362; other
			// actions and misses return false, so the field handles them itself.
			int touchX = (int) event.getX();
			// a tap on the clear icon at the right edge empties the field
			if ((touchX > view.getWidth() - 38) && (!TextUtils.isEmpty(activity.searchInput.getText()))) {
				activity.searchInput.setText("");
				int inputType = activity.searchInput.getInputType();
				// The event is replayed while the input type is TYPE_NULL and the saved type is
				// restored afterwards, so the field processes the tap without treating it as text
				// input.
				activity.searchInput.setInputType(InputType.TYPE_NULL);
				activity.searchInput.onTouchEvent(event);
				activity.searchInput.setInputType(inputType);
				res = true;
			}
		}

		return res;
	}

}
