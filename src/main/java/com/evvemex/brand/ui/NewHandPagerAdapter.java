package com.evvemex.brand.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Pager adapter whose pages are the views in the given list, one page per element in list order.
 */
class NewHandPagerAdapter extends android.support.v4.view.PagerAdapter {

	final NewHandActivity hostActivity;
	ArrayList pages;

	public NewHandPagerAdapter(NewHandActivity paramPages,
			ArrayList arraylist) {
		this.hostActivity = paramPages;
		pages = arraylist;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View paramView, int paramInt) {
		((ViewPager) paramView).addView((View) pages.get(paramInt), 0);
		return pages.get(paramInt);
	}

	@Override
	public void destroyItem(View paramView, int paramInt, Object paramObject) {
		((ViewPager) paramView).removeView((View) pages.get(paramInt));
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		// Works only because instantiation returns the page view itself as its key.
		return paramView == paramObject;
	}
}
