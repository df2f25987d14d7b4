/*
 * Removes a collected item when its favorite area is tapped. With a network available, it sends
 * the removal request and starts the row's collapse animation. Otherwise it shows a failure toast
 * and leaves the row in place.
 */
package com.evvemex.brand.adapter;

import android.view.View;

import com.evvemex.brand.util.CommonUtils;
import com.evvemex.brand.util.NetworkUtil;

class UnfavoriteClickListener implements View.OnClickListener {
    final CollectAdapter adapter;
    int position;
    View view;
    CollectViewHolder holder;

    public UnfavoriteClickListener(CollectAdapter adapter, int position, View view, CollectViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(adapter.context)) {
            adapter.removeFavorite(position, view);
            adapter.animateRemove(position, view);
        } else {
            CommonUtils.showToast(adapter.context, "取消收藏失败，请检查网路！");
        }
    }
}
