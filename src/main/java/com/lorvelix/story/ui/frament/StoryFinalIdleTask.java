/*
 * Pool job whose completion schedules the fragment's refresh runnable to run on the main thread
 * one second later.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.ui.tools.ThreadUtils;

class StoryFinalIdleTask extends ThreadPoolJob {
    final StoryFinalFragment fragment;

    StoryFinalIdleTask(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void run() {
        if (fragment.currentStory != null) {
        }
    }

    @Override
    protected void onPostRun() {
        ThreadUtils.postOnMainDelayed(fragment.refreshRunnable, 1000L);
    }
}
