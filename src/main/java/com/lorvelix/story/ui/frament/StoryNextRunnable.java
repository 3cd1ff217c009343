/*
 * Runnable that moves to the next story. It does nothing if, when it runs, the fragment is paused
 * or no longer attached.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.utils.LogUtils;

class StoryNextRunnable implements Runnable {
    final StoryFinalFragment fragment;

    StoryNextRunnable(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LogUtils.log(StoryFinalFragment.TAG3, "Runnable : NEXT");
        if (!fragment.paused && fragment.isAdded()) {
            fragment.playNext();
        }
    }
}
