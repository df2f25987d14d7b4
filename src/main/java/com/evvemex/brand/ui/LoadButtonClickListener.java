/*
 * Click handler that toggles the splash: it animates the splash container in when the logo is not
 * visible, and animates it out otherwise.
 */
package com.evvemex.brand.ui;

import android.view.View;

class LoadButtonClickListener implements View.OnClickListener {

	final LoadActivity activity;
	
	LoadButtonClickListener(LoadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.logoImage.getVisibility() != View.VISIBLE)
			activity.launchHelper.animateIn(activity.splashContainer, activity.splashImage);
		else
			activity.launchHelper.animateOut(activity.splashContainer, activity.splashImage);
	}

}
