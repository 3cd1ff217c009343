/*
 * Forwards the video controller's playback events to the story fragment. Prepare, first frame,
 * end, error and single-loop completion each map to one fragment method, and an error starts a
 * reload.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.story.controller.StoryVideoController;
import com.lorvelix.utils.LogUtils;

class StoryFinalPlayerListener implements StoryVideoController.PlaybackCallback {
    final StoryFinalFragment fragment;

    StoryFinalPlayerListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared() {
        LogUtils.log(StoryFinalFragment.TAG3, "边下边播-onPrepared");
        // The story is marked playing and the online-ready flag is set before doOnPrepared, so
        // that method sees both.
        if (fragment.currentStory != null) {
            fragment.currentStory.isPlaying = true;
        }

        fragment.onlinePlayReady = true;
        fragment.doOnPrepared();
    }

    @Override
    public void onFirstFrame() {
        LogUtils.log(StoryFinalFragment.TAG3, "边下边播-onReady");
        fragment.doOnReady();
    }

    @Override
    public void onFinished() {
        LogUtils.log(StoryFinalFragment.TAG3, "边下边播-onEnd");
        fragment.onPlayEnd();
    }

    @Override
    public void onError() {
        LogUtils.warn(StoryFinalFragment.TAG3, "边下边播-onFailed");
        fragment.startReloadThread();
    }

    @Override
    public void onCompleted() {
        LogUtils.log(StoryFinalFragment.TAG3, "边下边播-onOnceEnd");
        fragment.onVideoOnceEnd();
    }
}
