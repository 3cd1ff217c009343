/*
 * Once the view is prepared, tells the playback callback and then starts playback, so callers need
 * no separate start call for the first play.
 */
package com.lorvelix.story.controller;

import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.TcLog;

import org.wysaid.view.GLVideoView;

class VideoPreparedListener implements GLVideoView.OnPreparedListener {
    final StoryVideoController controller;

    VideoPreparedListener(StoryVideoController parent) {
        controller = parent;
    }

    @Override
    public void onPrepared() {
        LogUtils.log(controller.TAG, "playPrepared");
        // An exception from the callback or the start is logged to both logs and swallowed; a
        // failing callback also skips the start.
        try {
            if (controller.playback != null) controller.playback.onPrepared();
            if (controller.videoView != null) controller.videoView.start();
        } catch (Exception e) {
            LogUtils.logException(e);
            TcLog.log("VideoPlayer--playPrepared---exception:" + e.getMessage());
        }
    }
}
