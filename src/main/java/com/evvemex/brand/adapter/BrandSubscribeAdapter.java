/*
 * Shows one row per subscribed brand held by NewMyBrandActivity, with the brand's name as the row
 * text. A tap on a row calls the activity's switchToDetail with that brand's id and name. The list
 * is passed in at construction and the adapter has no setter for it, so the owner must change that
 * same list and notify the adapter for new rows to show.
 */
package com.evvemex.brand.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvemex.brand.R;
import com.evvemex.brand.ui.NewMyBrandActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Side list of the subscribed brands; each entry is a map with "key_brandid" and "key_brandname".
 * Tapping one opens that brand.
 */
public class BrandSubscribeAdapter extends BaseAdapter {

	NewMyBrandActivity activity;
	private LayoutInflater inflater;
	private ArrayList items;

	public BrandSubscribeAdapter(NewMyBrandActivity a, ArrayList arr) {
		activity = a;
		items = arr;
		inflater = LayoutInflater.from(a);
	}

	@Override
	public int getCount() {
		// The list is null when nothing is subscribed.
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
			// Only a new row is inflated; a recycled row keeps its layout, and its text and click
			// listener are set again below, so it never keeps the previous brand's target.
			convertView = inflater.inflate(R.layout.taglist_item, null);
		}

		// Both values are cast from a raw HashMap entry, so every element must be a map with
		// String values; a missing key yields null for the name text and for the detail call.
		final String brandId = (String) ((HashMap) items.get(position)).get("key_brandid");
		final String brandName = (String) ((HashMap) items.get(position)).get("key_brandname");
		((TextView) convertView.findViewById(R.id.taglist_item_text)).setText(brandName);
		convertView.findViewById(R.id.taglist_item_rootRel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The final locals are captured for each bind, so the listener uses the
						// brand this row was last bound to; the third argument is always true
						// here.
						activity.switchToDetail(brandId, brandName, true);
					}
				});

		return convertView;
	}
}
