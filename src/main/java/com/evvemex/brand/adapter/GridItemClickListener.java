/*
 * Opens the detail screen for one grid cell by passing the item's id and price from the adapter's
 * list to the activity; position is the index within items, not the grid row.
 */
package com.evvemex.brand.adapter;

import android.view.View;

import com.evvemex.brand.model.CollectItem;

class GridItemClickListener implements View.OnClickListener {

	final BrandGridAdapter adapter;
	int position;
	GridRowHolder holder;
	
	public GridItemClickListener(BrandGridAdapter a, int pos, GridRowHolder h) {
		adapter = a;
		position = pos;
		holder = h;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.openDetail(((CollectItem) adapter.items.get(position)).itemId, ((CollectItem) adapter.items.get(position)).price);
	}
	
}
