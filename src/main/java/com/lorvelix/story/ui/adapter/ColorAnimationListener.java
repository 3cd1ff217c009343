/*
 * Sets the holder's buddy layout background to each value the animator produces, so the animator
 * must yield Integer colors or the cast fails.
 */
package com.lorvelix.story.ui.adapter;

import android.animation.ValueAnimator;

class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final StoryListAdapter adapter;
    final StoryListAdapter.BuddyStoryHolder holder;
    ColorAnimationListener(StoryListAdapter adapter, StoryListAdapter.BuddyStoryHolder holder) {
        this.adapter= adapter;
        this.holder= holder;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int color = (Integer) animation.getAnimatedValue();
        holder.buddyLayout.setBackgroundColor(color);
    }
}
