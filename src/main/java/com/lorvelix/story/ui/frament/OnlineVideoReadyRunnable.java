/*
 * Runs once a proxy path for an online video is ready. It stores the path on the story and starts
 * playback from the story's saved progress.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.utils.LogUtils;

class OnlineVideoReadyRunnable implements Runnable {
    private final StoryFinalFragment fragment;
    private final StoryInfo storyInfo;
    private final String proxyPath;

    OnlineVideoReadyRunnable(StoryFinalFragment fragment, StoryInfo storyInfo, String proxyPath) {
        this.fragment = fragment;
        this.storyInfo = storyInfo;
        this.proxyPath = proxyPath;
    }

    @Override
    public void run() {
        storyInfo.proxyPath = proxyPath;
        // Plays only if the fragment is neither destroyed nor paused, the story is not already
        // playing, and it is still the fragment's current story; otherwise only the stored
        // proxyPath remains.
        if (!fragment.destroyed && !fragment.paused && !storyInfo.isPlaying
                && fragment.currentStory != null && storyInfo != null && storyInfo.equals(fragment.currentStory)) {
            LogUtils.warn(StoryFinalFragment.TAG3, "realPlayOnlineVideo:" + storyInfo.res);
            fragment.realPlayOnlineVideo(proxyPath, storyInfo.curVideoProgress);
        }
    }
}
