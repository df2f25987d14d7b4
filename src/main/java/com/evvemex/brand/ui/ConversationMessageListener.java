/*
 * Callback that refreshes the conversation list by notifying the activity's adapter when a()
 * fires; b() does nothing.
 */
package com.evvemex.brand.ui;

import java.util.List;

class ConversationMessageListener implements com.umeng.b.a.e {

	final ConversationActivity activity;
	
	ConversationMessageListener(ConversationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(List replies) {

		activity.feedbackAdapter.notifyDataSetChanged();
	}

	@Override
	public void b(List devReplies) {

	}

}
