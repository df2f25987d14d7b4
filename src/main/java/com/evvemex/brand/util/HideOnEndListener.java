/*
 * Animation listener that sets its ImageView to GONE when the animation ends.
 * ImageAnimator.animateOut attaches one to each child so the children disappear once they have
 * slid back.
 */
package com.evvemex.brand.util;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class HideOnEndListener
    implements android.view.animation.Animation.AnimationListener
{

    final ImageAnimator animator;
    final ImageView view;

    HideOnEndListener(ImageAnimator imageanimator, ImageView imageview)
    {
        animator = imageanimator;
        view = imageview;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // GONE also takes the view out of layout, and animateIn sets it back to VISIBLE before
        // animating.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
