/*
 * Receives the final video URL for a story and hands it to the fragment's downloadFinish with the
 * flag true, whereas the cached-file path in RenameCompleteRunnable passes false.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.utils.LogUtils;

class OnlineVideoUrlCallback extends UICallBack {
    private final StoryFinalFragment fragment;
    private final StoryInfo storyInfo;

    OnlineVideoUrlCallback(StoryFinalFragment fragment, StoryInfo storyInfo) {
        this.fragment = fragment;
        this.storyInfo = storyInfo;
    }

    @Override
    public void onUICallBack(Object result) {
        // The result must be a String; other types throw ClassCastException.
        String finalVideoUrl = (String) result;
        handleVideoUrl(finalVideoUrl);
    }

    public void handleVideoUrl(String finalVideoUrl) {
        LogUtils.log("Play", "onUICallBack >>> " + finalVideoUrl);
        fragment.downloadFinish(storyInfo, finalVideoUrl, true);
    }
}
