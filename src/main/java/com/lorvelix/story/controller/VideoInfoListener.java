/*
 * Turns the view's info codes into controller callbacks: the first rendered frame goes to the
 * playback callback, and buffering start and end go to the buffering listener as true and false.
 */
package com.lorvelix.story.controller;

import com.lorvelix.utils.LogUtils;

import org.wysaid.view.GLVideoView;

class VideoInfoListener implements GLVideoView.OnInfoListener {
    final StoryVideoController controller;

    VideoInfoListener(StoryVideoController parent) {
        controller = parent;
    }

    @Override
    public void onInfo(int what, int extra) {
        LogUtils.log(controller.TAG, String.format("MediaPlayer onInfo : (%d, %d)", Integer.valueOf(what), Integer.valueOf(extra)));
        // Other codes are only logged; each callback is skipped while its target is null, so
        // buffering events before setBufferingListener are lost.
        switch (what) {
            case 3: // MEDIA_INFO_VIDEO_RENDERING_START
                if (controller.playback != null) controller.playback.onFirstFrame();
                break;
            case 701: // MEDIA_INFO_BUFFERING_START
                if (controller.stateListener != null) controller.stateListener.onBuffering(true);
                break;
            case 702: // MEDIA_INFO_BUFFERING_END
                if (controller.stateListener != null) controller.stateListener.onBuffering(false);
                break;
            default:
                break;
        }

    }
}
