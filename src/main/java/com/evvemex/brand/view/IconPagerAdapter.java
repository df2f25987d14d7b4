package com.evvemex.brand.view;

/**
 * A pager adapter that also gives an icon per page, shown by TabPageIndicator beside the title.
 */
public interface IconPagerAdapter {
	/**
	 * Return 0 for a page without an icon; TabPageIndicator then shows only the title.
	 */
	int getIconResId(int index);
}
