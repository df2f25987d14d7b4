/*
 * Touch listener that feeds every event to the activity's gesture detector and returns its result,
 * so a fling the detector handles consumes the touch.
 */
package com.evvemex.brand.ui;

import android.view.MotionEvent;
import android.view.View;

class DetailsPageTouchListener implements View.OnTouchListener {

	final DetailsPageActivity activity;
	
	DetailsPageTouchListener(DetailsPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return activity.gestureDetector.onTouchEvent(event);
	}
}
