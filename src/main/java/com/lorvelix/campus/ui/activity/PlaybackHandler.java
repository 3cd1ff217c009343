package com.lorvelix.campus.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that reschedules itself every 10 ms and updates the playback state on each message.
 */
class PlaybackHandler extends Handler {

    final BGMEditActivity activity;

    PlaybackHandler(BGMEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The next tick is queued before the update, so ticks keep arriving every 10 ms until the
        // queued message is removed.
        activity.handler.sendEmptyMessageDelayed(0, 10);
        activity.updatePlayback();
    }
}
