/*
 * Passes StoryVideoController playback events on to the fragment. Prepare sets localPlayReady and
 * then calls doOnPrepared. The first frame logs the time since downloadStartTime and calls
 * doOnReady. Finish calls onPlayEnd, and one completed pass calls onVideoOnceEnd. An error starts
 * a reload through startReloadThread.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.story.controller.StoryVideoController;
import com.lorvelix.utils.LogUtils;

class StoryPlayCallback implements StoryVideoController.PlaybackCallback {
    final StoryFinalFragment fragment;

    StoryPlayCallback(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared() {
        LogUtils.log(StoryFinalFragment.TAG3, "本地播放-onPrepared");
        // Set before doOnPrepared, so that method already sees local playback as ready.
        fragment.localPlayReady = true;
        fragment.doOnPrepared();
    }

    @Override
    public void onFirstFrame() {
        long time = System.currentTimeMillis();
        // For example, a download start at 1000 ms and a first frame at 1800 ms logs time:800.
        LogUtils.log(StoryFinalFragment.TAG3, "time:" + (time - fragment.downloadStartTime));
        LogUtils.log(StoryFinalFragment.TAG3, "本地播放-onReady");
        fragment.doOnReady();
    }

    @Override
    public void onFinished() {
        LogUtils.log(StoryFinalFragment.TAG3, "本地播放-onEnd");
        fragment.onPlayEnd();
    }

    @Override
    public void onError() {
        LogUtils.warn(StoryFinalFragment.TAG3, "本地播放-onFailed");
        fragment.startReloadThread();
    }

    @Override
    public void onCompleted() {
        LogUtils.log(StoryFinalFragment.TAG3, "本地播放-onOnceEnd");
        fragment.onVideoOnceEnd();
    }
}
