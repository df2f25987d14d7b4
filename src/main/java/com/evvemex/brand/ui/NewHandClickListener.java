/*
 * Click handler for NewHandActivity that opens MainActivityGroup, applies a pending transition
 * from two resource ids, and finishes the activity so it leaves the back stack.
 */
package com.evvemex.brand.ui;

import android.content.Intent;
import android.view.View;

class NewHandClickListener implements View.OnClickListener {
	final NewHandActivity activity;
	
	NewHandClickListener(NewHandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, MainActivityGroup.class));
		activity.overridePendingTransition(2130968576,
				2130968577);
		activity.finish();
	}

}
