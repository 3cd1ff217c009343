/*
 * Shows the loading view and pauses the progress animation while the video buffers. When buffering
 * ends, it hides the view and resumes the animation.
 */
package com.lorvelix.story.ui.frament;

import android.annotation.SuppressLint;
import android.os.Build;

import com.lorvelix.story.controller.StoryVideoController;

class StoryFinalPlayerPauseListener implements StoryVideoController.BufferingListener {
    final StoryFinalFragment fragment;

    StoryFinalPlayerPauseListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBuffering(boolean show) {
        // Animator pause and resume exist only from API 19 (KitKat), so on older devices buffering
        // changes nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (show) {
                if (fragment.progressAnimator != null) {
                    fragment.progressAnimator.pause();
                }
                fragment.show(fragment.loadingView);
            } else {
                if (fragment.progressAnimator != null) {
                    fragment.progressAnimator.resume();
                }
                fragment.hide(fragment.loadingView);
            }
        }
    }
}
