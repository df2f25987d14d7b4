package com.evvemex.brand.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle that tracks whether the drawer is open and whether it is moving.
 */
class MainDrawerListener extends android.support.v4.app.ActionBarDrawerToggle {
	
	final MainActivityGroup group;

	public MainDrawerListener(MainActivityGroup group, Activity paramActivity,
			DrawerLayout paramDrawerLayout, int paramInt1, int paramInt2,
			int paramInt3) {
		super(paramActivity, paramDrawerLayout, paramInt1, paramInt2, paramInt3);
		this.group = group;
	}

	@Override
	public void onDrawerStateChanged(int paramInt) {
		
		switch(paramInt) {
		case DrawerLayout.STATE_DRAGGING: // 1
			// The static flag is true while dragging or settling and false only when the drawer is
			// idle.
			MainActivityGroup.skipDrawerClose = true;
			break;
		case DrawerLayout.STATE_IDLE: // 0
			MainActivityGroup.skipDrawerClose = false;
			break;
		case DrawerLayout.STATE_SETTLING: // 2
			MainActivityGroup.skipDrawerClose = true;
			break;
		}
		
		// The superclass is called after the flag so that it sees the current state.
		super.onDrawerStateChanged(paramInt);
	}

	@Override
	public void onDrawerOpened(View paramView) {

		
		super.onDrawerOpened(paramView);
		// Opening the drawer checks for updates each time.
		group.checkForUpdate();
		group.drawerOpen = true;
		
	}

	@Override
	public void onDrawerSlide(View paramView, float paramFloat) {

		super.onDrawerSlide(paramView, paramFloat);
		
	}

	@Override
	public void onDrawerClosed(View paramView) {
		
		super.onDrawerClosed(paramView);
		group.drawerOpen = false;
		
	}

}
