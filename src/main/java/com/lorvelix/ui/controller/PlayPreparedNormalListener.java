/*
 * Prepared callback for plain playback: marks the controller prepared and stores the player,
 * silencing it only when a mute flag is set, then prepares background music, which leads to
 * playback starting. A set filter is applied through an ApplyFilterRunnable queued on the GL view.
 */
package com.lorvelix.ui.controller;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import org.wysaid.view.VideoPlayerGLSurfaceView;

class PlayPreparedNormalListener implements VideoPlayerGLSurfaceView.PlayPreparedCallback {

    final VideoController controller;

    PlayPreparedNormalListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void playPrepared(MediaPlayer mp) {
        Log.i("VideoController", "playPrepared-Normal");
        controller.prepared = true;
        controller.mainPlayer = mp;
        if (controller.muteAll || controller.muteMainAudio) {
            controller.mainPlayer.setVolume(0,0);
        }
        controller.prepareBackMusic();
        if (!TextUtils.isEmpty(controller.filterName)) {
            controller.glView.queueEvent(new ApplyFilterRunnable(this));
        }
    }
}
