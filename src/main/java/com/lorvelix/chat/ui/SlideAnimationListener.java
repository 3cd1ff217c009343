/*
 * Chains a return slide onto an animation of the new-message tip. When the first animation ends,
 * the tip slides back in from distance pixels to the left over 180 ms, and SlideInEndListener,
 * given this listener, handles that slide's end.
 */
package com.lorvelix.chat.ui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SlideAnimationListener implements Animation.AnimationListener {

    final ChatMessageActivity activity;
    final int distance;
    final ChatMessageActivity.AnimationCallback callback;

    SlideAnimationListener(ChatMessageActivity activity, int distance, ChatMessageActivity.AnimationCallback callback) {
        this.activity = activity;
        this.distance = distance;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The slide runs from x = -distance to 0 and ends at the laid-out place; with distance 120
        // it starts 120 px to the left.
        TranslateAnimation inAnimaion = new TranslateAnimation(-distance, 0, 0, 0);
        inAnimaion.setDuration(180);
        inAnimaion.setAnimationListener(new SlideInEndListener(this));
        activity.newMsgTip.startAnimation(inAnimaion);
    }
}
