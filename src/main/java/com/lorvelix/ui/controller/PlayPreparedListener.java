/*
 * Prepared callback for effect-mode playback: marks the controller prepared, keeps the player but
 * silences it, then reapplies filterName through setFilter, which now passes its prepared check.
 * Background music is prepared here only if ViewInitListener has already set playerHelper.
 */
package com.lorvelix.ui.controller;

import android.media.MediaPlayer;

import com.lorvelix.utils.LogUtils;

import org.wysaid.view.VideoPlayerGLSurfaceView;

class PlayPreparedListener implements VideoPlayerGLSurfaceView.PlayPreparedCallback {

    final VideoController controller;

    PlayPreparedListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void playPrepared(MediaPlayer mp) {
        LogUtils.error("VideoController", "playPrepared");
        controller.prepared = true;
        controller.mainPlayer = mp;
        controller.mainPlayer.setVolume(0,0);
        controller.setFilter(controller.filterName);
        if (controller.playerHelper != null) {
            controller.prepareBackMusic();
        }
    }
}
