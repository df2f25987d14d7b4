/*
 * Drawer toggle that keeps two flags in step with the drawer. The static skipDrawerClose on
 * MainActivityGroup is true while the drawer is being dragged or is settling, and false once it is
 * idle. The group's drawerOpen is set when the drawer opens and cleared when it closes, and each
 * opening also runs the group's update check.
 */
package com.evvemex.brand.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MainDrawerListener extends android.support.v4.app.ActionBarDrawerToggle {
	
	final MainActivityGroup group;

	public MainDrawerListener(MainActivityGroup group, Activity activity,
			DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes,
			int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.group = group;
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		
		switch(newState) {
		case DrawerLayout.STATE_DRAGGING: // 1
			MainActivityGroup.skipDrawerClose = true;
			break;
		case DrawerLayout.STATE_IDLE: // 0
			MainActivityGroup.skipDrawerClose = false;
			break;
		case DrawerLayout.STATE_SETTLING: // 2
			MainActivityGroup.skipDrawerClose = true;
			break;
		}
		
		// A state value other than the three listed leaves the flag unchanged but is still passed
		// to super.
		super.onDrawerStateChanged(newState);
	}

	@Override
	public void onDrawerOpened(View drawerView) {

		
		super.onDrawerOpened(drawerView);
		// The update check runs on every opening of the drawer, after the toggle's own handling.
		group.checkForUpdate();
		group.drawerOpen = true;
		
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

		super.onDrawerSlide(drawerView, slideOffset);
		
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		
		super.onDrawerClosed(drawerView);
		group.drawerOpen = false;
		
	}

}
