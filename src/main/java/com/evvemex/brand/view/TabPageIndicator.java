/*
 * Shows a horizontally scrolling row of text tabs, one per page of a ViewPager, and keeps the
 * highlighted tab in step with the pager. setViewPager must come before notifyDataSetChanged or
 * setCurrentItem, because both read the stored pager. The indicator installs itself as the pager's
 * page change listener, so other code must register through setOnPageChangeListener to still get
 * the events, which are forwarded unchanged. Tapping a tab moves the pager, and the onPageSelected
 * that follows recolours the tabs and centres the chosen one.
 */
package com.evvemex.brand.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row with one tab per page of a ViewPager. It listens to the pager itself and passes
 * every page change on to the listener set with setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	/**
	 * This is the single child of the scroll view, and its child index always equals the page
	 * index.
	 */
	private LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
		listener = l;
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any listener set on the pager directly; events reach other code only
		// through the forwarding below.
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the tabs from the pager's adapter: its page titles, and its icons when it is an
	 * IconPagerAdapter.
	 */
	public void notifyDataSetChanged() {
		// All tabs are removed and rebuilt, so calling this again after the adapter changes keeps
		// one tab per page.
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// 10 dp converted to pixels, used on all four sides of every tab.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			if (adapter instanceof IconPagerAdapter) {
				int icon = ((IconPagerAdapter) adapter).getIconResId(i);
				// An icon id of 0 means no icon, and the tab then shows its title only.
				if (icon != 0) {
					tab.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
				}
			}
			// Copied into a final local so each click listener keeps its own page index.
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Rebuilt tabs start without the selection colour, so the pager's current page is applied
		// again.
		selectTab(viewPager.getCurrentItem());
		requestLayout();
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		// The tabs are recoloured here directly, as well as by whatever page event the pager
		// sends.
		selectTab(item);
	}

	private void selectTab(int item) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			// The selected tab is drawn in opaque black, the others in opaque grey.
			tab.setTextColor(i == item ? 0xff000000 : 0xff888888);
		}
		View selected = tabLayout.getChildAt(item);
		if (selected != null) {
			// Scrolls so the selected tab is centred. With a 300 px wide indicator and a 100 px
			// tab at left 400, the target x is 400 - (300 - 100) / 2 = 300. An index outside the
			// tabs gives null, and nothing scrolls.
			smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Scroll and state events are only passed on; page selection is the one event that also
		// changes the tabs.
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
