/*
 * Callback that drives the update badge. A non-empty list in b() stores key_issetupdate as true
 * and shows the badge, while an empty or null list falls back to the stored flag.
 */
package com.evvemex.brand.ui;

import android.view.View;

import java.util.List;

class MainUpdateListener implements com.umeng.b.a.e {

	final MainActivityGroup group;
	
	MainUpdateListener(MainActivityGroup group) {
		this.group = group;
	}
	
	@Override
	public void a(List replies) {

		
	}

	@Override
	public void b(List devReplies) {

		if ((devReplies != null) && (devReplies.size() > 0)) {
			group.preferences.putBoolean("key_issetupdate", true);
			group.updateBadge.setVisibility(View.VISIBLE);
			
		} else {
			
			// Nothing in this listener sets the flag back to false, so once it is stored the badge
			// stays visible here.
			if(group.preferences.getBoolean("key_issetupdate")) {
				group.updateBadge.setVisibility(View.VISIBLE);
			} else {
				group.updateBadge.setVisibility(View.GONE);
			}
		}

	}

}
