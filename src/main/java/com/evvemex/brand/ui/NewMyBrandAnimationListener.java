/*
 * At the end of a transition animation, switches the brand screen between a single brand's
 * fragment and the brand list. The flag given at construction picks the mode, and both modes set
 * the group's title to the brand title given at construction.
 */
package com.evvemex.brand.ui;

import android.view.View;
import android.view.animation.Animation;

import com.evvemex.brand.R;

class NewMyBrandAnimationListener implements Animation.AnimationListener {

	final NewMyBrandActivity activity;
	final boolean isShowingBrand;
	final String brandId;
	final String brandTitle;
	
	NewMyBrandAnimationListener(NewMyBrandActivity activity, boolean isShowingBrand, String brandId, String brandTitle) {
		this.activity = activity;
		this.isShowingBrand = isShowingBrand;
		this.brandId = brandId;
		this.brandTitle = brandTitle;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
		
		activity.listLayout.setVisibility(View.GONE);
		// Showing a brand hides the add icon and the title bar, shows the fragment container,
		// turns the menu icon into a back button and points the fragment at this brand.
		if(this.isShowingBrand) {
			activity.parentGroup.addIcon.setVisibility(View.INVISIBLE);
			activity.fragmentContainer.setVisibility(View.VISIBLE);
			activity.titleLayout.setVisibility(View.GONE);
			activity.parentGroup.menuIcon.setImageResource(R.drawable.back_button);
			activity.fragment.setSource(this.brandId, this.brandTitle);
		} else {
			// Going back restores the add icon, the title bar and the menu icon, and hides the
			// fragment container.
			activity.parentGroup.addIcon.setVisibility(View.VISIBLE);
			activity.fragmentContainer.setVisibility(View.GONE);
			activity.titleLayout.setVisibility(View.VISIBLE);
			activity.parentGroup.menuIcon.setImageResource(R.drawable.menu_button);
		}
		
		// currentTitle is set together with the visible title, so the two stay in step.
		activity.parentGroup.currentTitle = this.brandTitle;
		activity.parentGroup.titleView.setText(this.brandTitle);
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	
}
