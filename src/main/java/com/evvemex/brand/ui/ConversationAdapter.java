/*
 * List adapter that renders each entry of the activity's feedback conversation as a chat row. The
 * count, the items and the views are all read live from feedbackConversation.a(), so a
 * notifyDataSetChanged call, such as the one in the conversation message listener, is enough to
 * refresh the list. Rows recycle through a ConversationViewHolder stored as the view's tag, and
 * each row is aligned left or right by its entry's type.
 */
package com.evvemex.brand.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvemex.brand.R;

import java.text.SimpleDateFormat;
import java.util.List;

class ConversationAdapter extends BaseAdapter {
	
	final ConversationActivity activity;
	Context context;
	LayoutInflater inflater;
	
	public ConversationAdapter(ConversationActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		
		// A null list counts as empty, giving zero rows.
		List conversationList = activity.feedbackConversation.a();
		int listSize = 0;
		if (conversationList == null) {
			listSize = 0;
		} else {
			listSize = conversationList.size();
		}
        return listSize;
			
	}

	@Override
	public Object getItem(int position) {
		return activity.feedbackConversation.a().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View dialogView = null;
		ConversationViewHolder holder;
		// Only a fresh row is inflated and has its two text views looked up; a recycled row reuses
		// the holder from its tag.
		if (convertView == null) {
			dialogView = inflater.inflate(R.layout.dialog_list_item, null);
			holder = new ConversationViewHolder(this);
			holder.timeText = (TextView) dialogView
					.findViewById(R.id.feedback_time);
			holder.contentText = (TextView) dialogView
					.findViewById(R.id.feedback_content);
			dialogView.setTag(holder);
		} else {
			holder = (ConversationViewHolder) convertView.getTag();
			dialogView = convertView;
		}
		
		com.umeng.b.a.g item = (com.umeng.b.a.g) activity.feedbackConversation.a()
				.get(position);
		// New layout params are built on each call, so the alignment rule from a recycled row's
		// earlier use does not carry over.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Entries of type f sit on the left with the input background; all other entries sit on
		// the right with the reply background.
		if (item instanceof com.umeng.b.a.f) {
			layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			holder.contentText.setLayoutParams(layout);
			holder.contentText
					.setBackgroundResource(R.drawable.dialog_input_bg);
		} else {
			layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.contentText.setLayoutParams(layout);
			holder.contentText
					.setBackgroundResource(R.drawable.dialog_reply_bg);
		}
		// The value from c() is formatted in the default locale's date-time style.
		holder.timeText.setText(SimpleDateFormat.getDateTimeInstance().format(
				item.c()));
		holder.contentText.setText(item.b());

		return dialogView;
	}

}
