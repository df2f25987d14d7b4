/*
 * Pager adapter that serves the fragments held in the activity's fragments list, so the page count
 * and each page come straight from that shared list.
 */
package com.evvemex.brand.ui;

import android.support.v4.app.Fragment;

class BrandSelectPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	final BrandSelectActivity activity;
	
	public BrandSelectPagerAdapter(BrandSelectActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// The position is used directly as an index, and the cast requires each stored entry to be
		// a support Fragment.
		return (Fragment) activity.fragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

}
