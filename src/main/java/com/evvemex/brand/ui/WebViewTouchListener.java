/*
 * Touch listener that passes every event to the web view activity's gesture detector and reports
 * whether the detector consumed it.
 */
package com.evvemex.brand.ui;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {

	final WebViewActivity activity;
	
	WebViewTouchListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return activity.gestureDetector.onTouchEvent(event);
	}
}
