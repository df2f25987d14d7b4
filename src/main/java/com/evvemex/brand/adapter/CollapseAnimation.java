/*
 * Shrinks a view's layout height linearly from startHeight to zero, requesting a layout on each
 * frame so that the list reflows. The view is set GONE when the animation reaches its end.
 * willChangeBounds returns true because the view's size changes.
 */
package com.evvemex.brand.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {
    final CollectAdapter adapter;
    final View view;
    final int startHeight;

    CollapseAnimation(CollectAdapter adapter, View view, int startHeight) {
        this.adapter = adapter;
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            // Example: a startHeight of 200 at interpolatedTime 0.25 gives 200 - 50 = 150 pixels.
            view.getLayoutParams().height = startHeight - (int)(startHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
