/*
 * Holds a conversation row's time and content text views, so recycled rows skip the view lookups.
 */
package com.evvemex.brand.ui;

import android.widget.TextView;

class ConversationViewHolder {
	
	final ConversationAdapter adapter;
	TextView timeText;
	TextView contentText;
	
	ConversationViewHolder(ConversationAdapter adapter) {
		this.adapter = adapter;
	}
}
