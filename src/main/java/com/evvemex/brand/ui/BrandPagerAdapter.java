/*
 * Serves pages to a pager for MyBrandActivity and its icon indicator. The page count, upper-cased
 * titles and icon ids are read from the activity's tabTitles and tabIcons lists on every call, so
 * both lists must stay the same length.
 */
package com.evvemex.brand.ui;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.evvemex.brand.view.IconPagerAdapter;

class BrandPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements IconPagerAdapter {
	final MyBrandActivity activity;
	
	public BrandPagerAdapter(MyBrandActivity activity,
			android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return activity.tabTitles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index in range: with 3 titles, position 4 reads title 1.
		return ((String) activity.tabTitles.get(position % activity.tabTitles.size())).toUpperCase();
	}
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

	@Override
	public int getIconResId(int position) {
		return (Integer) activity.tabIcons.get(position);
	}

}
