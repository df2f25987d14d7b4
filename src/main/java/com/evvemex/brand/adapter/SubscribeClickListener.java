/*
 * Handles the subscribe button of one brand row. position indexes recommendedBrands when
 * subscribed is false, and subscribedBrands when it is true. A click moves the brand between
 * BrandAdapter's two lists and redraws, then passes the brand name to f.a under an event key. It
 * then writes the change to the brandsubscibe database on a new thread and sets the key_brandalter
 * preference to true.
 */
package com.evvemex.brand.adapter;

import android.view.View;

import com.evvemex.brand.database.DatabaseManager;
import com.evvemex.brand.model.BrandItem;
import com.evvemex.brand.util.PreferenceHelper;
import com.umeng.a.f;

import java.util.HashMap;

/**
 * Subscribe button click listener
 */
class SubscribeClickListener implements View.OnClickListener {
    BrandAdapter adapter;
    int position;
    boolean subscribed; //true: already subscribed, click unsubscribes; false: click subscribes

    public SubscribeClickListener(BrandAdapter adapter, int position, boolean subscribed) {
        this.adapter = adapter;
        this.position = position;
        this.subscribed = subscribed;
    }

    /**
     * Runs on the thread started by SaveSubscribeTask and opens and closes its own DatabaseManager
     * for each write.
     */
    final void saveSubscription(String brandId, String brandName) {
        DatabaseManager db = new DatabaseManager(adapter.context, "brandsubscibe.db", "brandsubscibe");
        db.saveBrandSubscribe(brandId, brandName);
        db.closeDatabase();
    }

    final void removeSubscription(String brandId, String brandName) {
        DatabaseManager db = new DatabaseManager(adapter.context, "brandsubscibe.db", "brandsubscibe");
        db.deleteBrandSubscribe(brandId);
        db.closeDatabase();
    }

    @Override
    public void onClick(View v) {
        if (!subscribed) { //Subscribe
            final String brandId = ((BrandItem) adapter.recommendedBrands.get(position)).brandId;
            final String brandName = ((BrandItem) adapter.recommendedBrands.get(position)).name;
            // Inserting at index 0 makes the brand the first subscribed row, at list position 1.
            adapter.subscribedBrands.add(0, adapter.recommendedBrands.get(position));
            // Removed only after the add, because the add reads the entry at this index.
            adapter.recommendedBrands.remove(position);
            adapter.notifyDataSetChanged();

            HashMap data = new HashMap();
            data.put("brand", brandName);
            f.a(adapter.context, "brand_subscribe", data);

            // The database write is started after the in-memory move and redraw, so the list
            // updates before the insert finishes.
            new Thread(new SaveSubscribeTask(this, brandId, brandName)).start();

        } else { //Unsubscibe
            final String brandId = ((BrandItem) adapter.subscribedBrands.get(position)).brandId;
            final String brandName = ((BrandItem) adapter.subscribedBrands.get(position)).name;
            //带角标的品牌放回推荐列表顶部，其余放到末尾
            if (((BrandItem) adapter.subscribedBrands.get(position)).hasBadge) {
                adapter.recommendedBrands.add(0, adapter.subscribedBrands.get(position));
            } else {
                adapter.recommendedBrands.add(adapter.subscribedBrands.get(position));
            }
            // Removed only after the add, because the add reads the entry at this index.
            adapter.subscribedBrands.remove(position);
            adapter.notifyDataSetChanged();

            HashMap data = new HashMap();
            data.put("brand", brandName);
            f.a(adapter.context, "brand_unsubscribe", data);

            new Thread(new DeleteSubscribeTask(this, brandId, brandName)).start();
        }
        // Set on every click, whether it subscribes or unsubscribes.
        new PreferenceHelper(adapter.context).putBoolean("key_brandalter", true);

    }

}
