/*
 * Text watcher that shows a clear icon at the right of the search field while the field holds
 * text, and removes it once the field is emptied.
 */
package com.evvemex.brand.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evvemex.brand.R;

class SearchTextWatcher implements TextWatcher {

	final SearchActivity activity;
	/**
	 * Tracks whether the icon is absent, so the drawables change only when the field switches
	 * between empty and non-empty, not on every keystroke; it starts true to match an empty field.
	 */
	private boolean clearIconHidden;
	
	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
		this.clearIconHidden = true;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}

	@Override
	public void afterTextChanged(final Editable s) {

		if (TextUtils.isEmpty(s)) {
			if (!this.clearIconHidden) {
				this.clearIconHidden = true;
				activity.searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						null);
			}
		} else if (this.clearIconHidden) {
			this.clearIconHidden = false;
			// The drawable goes in the right slot, which lines up with the right-edge check in the
			// clear touch listener.
			activity.searchInput
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							activity.getResources().getDrawable(R.drawable.clear_button),
							null);
		}
	}

}
