/*
 * Opens the details page for the collected item at the position captured when the row was bound,
 * through the adapter's MyCollectActivity.
 */
package com.evvemex.brand.adapter;

import android.view.View;

import com.evvemex.brand.model.CollectItem;

class ItemClickListener implements View.OnClickListener {
    final CollectAdapter adapter;
    final int position;

    ItemClickListener(CollectAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    public void onClick(View view) {
        adapter.activity.openDetailsPage(((CollectItem) adapter.items.get(position)).itemId);
    }
}
