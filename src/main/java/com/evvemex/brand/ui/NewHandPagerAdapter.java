/*
 * Pager adapter over a fixed list of prebuilt page views. Each view is added to the pager when it
 * is instantiated and removed when it is destroyed, and the count is the size of the list.
 */
package com.evvemex.brand.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class NewHandPagerAdapter extends android.support.v4.view.PagerAdapter {

	final NewHandActivity hostActivity;
	ArrayList pages;

	public NewHandPagerAdapter(NewHandActivity activity,
			ArrayList pages) {
		this.hostActivity = activity;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		// The view is inserted at child index 0 and is also returned as the page's key object.
		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		// The decision rests only on whether the container and the object are the same reference.
		return container == object;
	}
}
