/*
 * On a long press, in mode 10 and with a current story, it hides the action views and holds the
 * current story. The progress animator repeats forever and a video loops. For photos and GIFs, the
 * pending progressRunnable is removed from picView.
 */
package com.lorvelix.story.ui.frament;

import android.animation.ObjectAnimator;
import android.view.View;

class StoryLongPressListener implements View.OnLongClickListener {
    final StoryFinalFragment fragment;

    StoryLongPressListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // Acts only in mode 10 with a current story, and moves to 11, so a repeated long
        // press changes nothing.
        if (fragment.mMode == 10 && fragment.currentStory != null) {
            fragment.hideActionViews();
            fragment.mMode = 11;
            if (fragment.progressAnimator != null) {
                fragment.progressAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            }
            if (fragment.currentStory.isVideo()) {
                if (fragment.mVideoPlayer != null) {
                    fragment.mVideoPlayer.setLooping(true);
                }
            } else if (fragment.currentStory.isPhoto() || fragment.currentStory.isGif()) {
                fragment.picView.removeCallbacks(fragment.progressRunnable);
            }
        }
        // Always returns true, which consumes the long press so no click follows, even when
        // nothing changed.
        return true;
    }
}
