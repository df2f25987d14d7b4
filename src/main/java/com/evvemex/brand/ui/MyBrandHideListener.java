/*
 * Animation listener that hides the list layout when its animation ends; it behaves the same as
 * the animation end listener.
 */
package com.evvemex.brand.ui;

import android.view.View;
import android.view.animation.Animation;

class MyBrandHideListener implements Animation.AnimationListener {

	final MainActivityGroup group;
	final NewMyBrandActivity activity;
	
	MyBrandHideListener(MainActivityGroup group, NewMyBrandActivity activity) {
		this.group = group;
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		
		// Hiding waits for the end, so the animation plays over a list that is still visible.
		activity.listLayout.setVisibility(View.GONE);
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	
}
