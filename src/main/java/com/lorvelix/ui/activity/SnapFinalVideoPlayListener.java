/*
 * Relays video player events to SnapFinalActivity. Readiness starts the activity's video handling.
 * Both end and failure mark playback as finished, and failure also moves on to the next item with
 * code 11.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.utils.VideoPlayer;
import com.lorvelix.utils.LogUtils;

class SnapFinalVideoPlayListener implements VideoPlayer.OnVideoPlayListener {
    final SnapFinalActivity activity;

    SnapFinalVideoPlayListener(SnapFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onReady() {
        LogUtils.log(SnapFinalActivity.LOG_TAG, "playVideo-onReady");
        activity.onVideoStarted();
    }

    @Override
    public void onEnd() {
        LogUtils.log(SnapFinalActivity.LOG_TAG, "playVideo-onEnd");
        activity.markPlayEnd();
    }

    @Override
    public void onFailed() {
        LogUtils.log(SnapFinalActivity.LOG_TAG, "playVideo-onFailed");
        if (null != activity.videoPath) {

        }
        // Playback is marked ended before playNext is asked to advance with code 11.
        activity.markPlayEnd();
        activity.playNext(11);
    }
}
