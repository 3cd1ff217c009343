/*
 * Applies each animated value, cast to an Integer color, as the background color of the holder's
 * buddyLayout.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.animation.ValueAnimator;

class BuddyColorListener implements ValueAnimator.AnimatorUpdateListener{

    final StoryUserViewHolder holder;

    BuddyColorListener(StoryUserViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        holder.buddyLayout.setBackgroundColor((Integer) animator.getAnimatedValue());

    }
}
