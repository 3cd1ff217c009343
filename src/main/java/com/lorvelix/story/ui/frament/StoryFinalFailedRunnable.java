/*
 * Runnable that reports a failed story to the fragment with the non-deleted flag, but only while
 * the fragment is still attached.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.utils.LogUtils;

class StoryFinalFailedRunnable implements Runnable {
    final StoryFinalFragment fragment;

    StoryFinalFailedRunnable(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            LogUtils.log(StoryFinalFragment.TAG3, "mFailedRunnable");
            fragment.onDelOrFailed(false);
        }
    }
}
