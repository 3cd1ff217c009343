/*
 * Reacts to the end of playback: it reports onCompleted first, then restarts the view when the
 * controller is looping, or reports onFinished otherwise.
 */
package com.lorvelix.story.controller;

import com.lorvelix.utils.LogUtils;

import org.wysaid.view.GLVideoView;

class VideoCompletionListener implements GLVideoView.OnCompletionListener {
    final StoryVideoController controller;

    VideoCompletionListener(StoryVideoController parent) {
        controller = parent;
    }

    @Override
    public void onCompletion() {
        LogUtils.log(controller.TAG, "onCompletion mUrlPath:" + controller.urlPath);
        if (controller.playback != null) controller.playback.onCompleted();
        // looping is read at each completion, so setLooping also changes what happens at the end
        // of the current video.
        if (controller.looping) {
            if (controller.videoView != null) controller.videoView.start();
        } else {
            if (controller.playback != null) controller.playback.onFinished();
        }
    }
}
