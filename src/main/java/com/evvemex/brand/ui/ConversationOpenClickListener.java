/*
 * Click handler that starts the activity class com.umeng.b.a_2 from the conversation screen, using
 * an explicit intent with no extras.
 */
package com.evvemex.brand.ui;

import android.content.Intent;
import android.view.View;

class ConversationOpenClickListener implements View.OnClickListener {

	final ConversationActivity activity;
	
	ConversationOpenClickListener(ConversationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {

		 Intent intent = new Intent();
		 intent.setClass(activity, com.umeng.b.a_2.class);
		 activity.startActivity(intent);
	}

}
