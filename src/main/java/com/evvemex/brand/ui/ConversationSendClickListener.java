/*
 * Click handler for the send button: it takes the trimmed input, hands it to the conversation,
 * starts a sync and hides the keyboard.
 */
package com.evvemex.brand.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ConversationSendClickListener implements View.OnClickListener {

	final ConversationActivity activity;
	
	ConversationSendClickListener(ConversationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		String inputString = activity.inputField.getEditableText()
				.toString().trim();
		// Blank or whitespace-only input is ignored, so nothing is cleared or sent.
		if (!inputString.equals("")) {
			activity.inputField.getEditableText().clear();
			activity.feedbackConversation.a(inputString);
			activity.initFeedbackSync();
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getSystemService may return null, so the keyboard is hidden only when a manager
			// exists.
			if (inputManager != null) {
				inputManager.hideSoftInputFromWindow(
						activity.inputField.getWindowToken(), 0);
			}
		}
	}

}
