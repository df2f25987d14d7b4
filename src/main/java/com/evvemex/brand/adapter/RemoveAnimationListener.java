/*
 * Waits for a removed row's collapse animation to finish and then calls CollectAdapter.removeItem
 * with that row's position and view. The item therefore leaves the list only after the row has
 * shrunk.
 */
package com.evvemex.brand.adapter;

import android.view.View;
import android.view.animation.Animation;

class RemoveAnimationListener implements Animation.AnimationListener {

    final CollectAdapter adapter;
    final int position;
    final View view;

    RemoveAnimationListener(CollectAdapter adapter, int position, View view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        adapter.removeItem(position, view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
