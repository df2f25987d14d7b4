/*
 * Animation listener that hides the activity's list layout when the animation ends; start and
 * repeat events are ignored.
 */
package com.evvemex.brand.ui;

import android.view.View;
import android.view.animation.Animation;

class MyBrandAnimationEndListener  implements Animation.AnimationListener {

	final MainActivityGroup group;
	final NewMyBrandActivity activity;
	
	MyBrandAnimationEndListener(MainActivityGroup group, NewMyBrandActivity activity) {
		this.group = group;
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		
		// GONE removes the list from the layout once the animation has finished, not at its start.
		activity.listLayout.setVisibility(View.GONE);
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
