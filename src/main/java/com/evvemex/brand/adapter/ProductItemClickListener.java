/*
 * Opens a page for a tapped row based on the item's type. A null type opens the product details
 * with position, id and price, "URL" opens the item's target as a web page, and any other type
 * does nothing.
 */
package com.evvemex.brand.adapter;

import android.view.View;

import com.evvemex.brand.model.CollectItem;

class ProductItemClickListener implements View.OnClickListener {

	final ProductAdapter adapter;
	final int position;

	ProductItemClickListener(ProductAdapter a, int i) {
		adapter = a;
		position = i;
	}

	@Override
	public void onClick(View v) {
		if (((CollectItem) adapter.items.get(position)).type == null) {
			adapter.listener.openDetailsPage(position, ((CollectItem) adapter.items.get(position)).itemId, ((CollectItem) adapter.items.get(position)).price);
		} else if (((CollectItem) adapter.items.get(position)).type.equals("URL")) {
			adapter.listener.openWebPage(position, ((CollectItem) adapter.items.get(position)).target);
		}
	}
}
