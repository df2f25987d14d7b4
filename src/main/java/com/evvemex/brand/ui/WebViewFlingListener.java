package com.evvemex.brand.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A mostly horizontal fling of at least 200 px to the right closes the page.
 */
class WebViewFlingListener extends GestureDetector.SimpleOnGestureListener {

	final WebViewActivity activity;
	
	WebViewFlingListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		boolean res = false;
		// Example: a start x of 100 and an end x of 350 give minus 250, which passes if the
		// vertical travel is under 250.
		if ((Math.abs(paramMotionEvent1.getX() - paramMotionEvent2.getX()) > Math
				.abs(paramMotionEvent1.getY() - paramMotionEvent2.getY()))
				&& ((paramMotionEvent1.getX() - paramMotionEvent2.getX()) <= -200.0F)) {
			activity.finishPage();
			res = true;
		}
		else {
			res = super.onFling(paramMotionEvent1, paramMotionEvent2,
					paramFloat1, paramFloat2);
		}
		return res;
	}

}
