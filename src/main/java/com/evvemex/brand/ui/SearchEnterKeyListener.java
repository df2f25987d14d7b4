package com.evvemex.brand.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Starts a search when Enter is pressed in the search field.
 */
class SearchEnterKeyListener implements View.OnKeyListener {

	final SearchActivity activity;
	
	SearchEnterKeyListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View paramView, int paramInt,
			KeyEvent paramKeyEvent) {
		// Key down and key up both arrive here; only key down searches, once a press.
		if (paramInt == KeyEvent.KEYCODE_ENTER && paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			String queryResult = activity.searchInput.getText()
					.toString();
			activity.search(queryResult, true);
		}
		// Returns false so the field still gets the key.
		return false;
	}

}
