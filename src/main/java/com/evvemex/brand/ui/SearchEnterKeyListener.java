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
	public boolean onKey(View view, int keyCode,
			KeyEvent event) {
		// Key down and key up both arrive here; only key down searches, once a press.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.search(activity.searchInput.getText().toString(), true);
		}
		// Returns false so the field still gets the key.
		return false;
	}

}
