package com.lorvelix.story.controller;

import com.lorvelix.utils.LogUtils;

import org.wysaid.view.GLVideoView;

class VideoCompletionListener implements GLVideoView.a_2 {
    final StoryVideoController controller;

    VideoCompletionListener(StoryVideoController parent) {
        controller = parent;
    }

    @Override
    public void a() {
        LogUtils.log(controller.TAG, "onCompletion mUrlPath:" + controller.urlPath);
        // onCompleted fires at every completion. onFinished fires only when not looping, and
        // looping is read at this moment.
        if (controller.playback != null) controller.playback.onCompleted();
        if (controller.looping) {
            if (controller.videoView != null) controller.videoView.d();
        } else {
            if (controller.playback != null) controller.playback.onFinished();
        }
    }
}
