/*
 * Fans the ImageView children of a group out from an anchor view and collapses them back into it.
 * animateIn makes each child visible and slides it into place from the anchor's horizontal center
 * and from below. animateOut plays the reverse after a delay and hides each child at the end.
 * Duration and offsets are static, so every instance shares them.
 */
package com.evvemex.brand.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class ImageAnimator
{

    /**
     * The duration is in milliseconds. The zero offsets add no extra shift to the start or end
     * points.
     */
    private static int duration = 300;
    private static int xOffset = 0;
    private static int yOffset = 0;
    private Context context;

    public ImageAnimator(Context context)
    {
        this.context = context;
    }

    public void animateIn(ViewGroup viewgroup, ImageView anchor)
    {
        int i = 0;
        do
        {
            if(i >= viewgroup.getChildCount())
                return;
            // Every child must be an ImageView, or this cast throws.
            ImageView child = (ImageView)viewgroup.getChildAt(i);
            child.setVisibility(View.VISIBLE);
            // The x start is the anchor's center minus the child's center plus xOffset. For
            // example, an anchor spanning 0..100 and a child spanning 200..300 give 50 - 250 =
            // -200, so the child starts over the anchor. The y start is the child's bottom, ending
            // at 0. These positions come from layout, so the call must come after the views are
            // laid out.
            Animation translateanimation = new TranslateAnimation((float)(anchor.getLeft() + anchor.getRight()) / 2.0F - (float)(child.getLeft() + child.getRight()) / 2.0F + (float)xOffset, 0.0F, child.getBottom() - yOffset, 0.0F);
            // fillAfter keeps each view at the animation's final position after it ends.
            translateanimation.setFillAfter(true);
            translateanimation.setDuration(duration);
            // OvershootInterpolator with tension 2 makes each child overshoot its place before
            // settling.
            translateanimation.setInterpolator(new OvershootInterpolator(2F));
            child.startAnimation(translateanimation);
            i++;
        } while(true);
    }

    public void animateOut(ViewGroup viewgroup, ImageView anchor)
    {
        int i = 0;
        do
        {
            if(i >= viewgroup.getChildCount())
                return;
            ImageView child = (ImageView)viewgroup.getChildAt(i);
            // The reverse path runs from the resting position toward the anchor, using the same
            // offsets as animateIn.
            Animation translateanimation = new TranslateAnimation(0.0F, (float)(anchor.getLeft() + anchor.getRight()) / 2.0F - (float)(child.getLeft() + child.getRight()) / 2.0F + (float)xOffset, 0.0F, child.getBottom() - yOffset);
            Log.w("ceshi", "image.getBottom() - yOffset===" + (child.getBottom() - yOffset) + ", yOffset===" + yOffset);
            translateanimation.setFillAfter(true);
            translateanimation.setDuration(duration);
            // Each child waits 400 ms before it starts moving back.
            translateanimation.setStartOffset(400L);
            translateanimation.setInterpolator(new AnticipateInterpolator(2F));
            // The listener is attached to the translate animation inside the set and hides the
            // child when it finishes.
            translateanimation.setAnimationListener(new HideOnEndListener(this, child));
            AnimationSet animationset = new AnimationSet(context, null);
            animationset.addAnimation(translateanimation);
            child.startAnimation(animationset);
            i++;
        } while(true);
    }
}
