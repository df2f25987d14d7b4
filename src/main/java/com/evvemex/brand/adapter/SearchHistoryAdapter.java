/*
 * Binds saved search strings to list rows for SearchActivity. setData swaps the whole list and
 * refreshes the view, and a tap on a row passes that row's text to the activity's searchFor.
 */
package com.evvemex.brand.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvemex.brand.R;
import com.evvemex.brand.ui.SearchActivity;

import java.util.ArrayList;

/**
 * Lists saved search texts, newest first; tapping one searches for it again.
 */
public class SearchHistoryAdapter extends BaseAdapter {

	SearchActivity activity;
	private LayoutInflater inflater;
	private ArrayList items;

	public SearchHistoryAdapter(SearchActivity a, ArrayList arr) {
		activity = a;
		items = arr;
		inflater = LayoutInflater.from(a);
	}

	/**
	 * The list may be null when no history is saved.
	 */
	public void setData(ArrayList arr) {
		// The reference is replaced, not copied, and a null list counts as zero rows in getCount.
		items = arr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.searchhistory_item, null);
		}

		// Every element must be a String, since the cast fails for anything else.
		final String text = (String) items.get(position);
		((TextView) convertView.findViewById(R.id.searchhistory_item_name)).setText(text);
		// The listener sits on the row's root layout and is replaced on every bind, so a recycled
		// row searches for its current text.
		convertView.findViewById(R.id.searchhistory_item_rootLinear).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.searchFor(text);
					}
				});

		return convertView;
	}
}
