/*
 * Logs both error codes from the video view and reports onError to the controller's playback
 * callback.
 */
package com.lorvelix.story.controller;

import com.lorvelix.utils.LogUtils;

import org.wysaid.view.GLVideoView;

class VideoErrorListener implements GLVideoView.OnErrorListener {
    final StoryVideoController controller;

    VideoErrorListener(StoryVideoController parent){
        controller = parent;
    }

    @Override
    public boolean onError(int i, int j) {
        LogUtils.log(controller.TAG, "onError:" + i + ":" + j);
        if (controller.playback != null) controller.playback.onError();
        // Returning true marks the error as handled by this listener.
        return true;
    }
}
