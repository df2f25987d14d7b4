/*
 * Gesture listener that closes the details page on a mostly horizontal, rightward fling of at
 * least 200 pixels.
 */
package com.evvemex.brand.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DetailsPageFlingListener extends GestureDetector.SimpleOnGestureListener {

	final DetailsPageActivity activity;
	
	DetailsPageFlingListener(DetailsPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		boolean res = false;
		// Example: start x 100, end x 350 and a vertical change of 30 give 250 > 30 and -250 <=
		// -200, so the page closes; any other fling goes to the default handling.
		if ((Math.abs(e1.getX() - e2.getX()) > Math
				.abs(e1.getY() - e2.getY()))
				&& ((e1.getX() - e2.getX()) <= -200.0F)) {
			activity.closeActivity();
			res = true;
		}
		else {
			res = super.onFling(e1, e2,
					velocityX, velocityY);
		}
		return res;
	}

}
