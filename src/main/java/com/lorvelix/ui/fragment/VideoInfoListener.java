/*
 * Info listener for the puzzle MediaPlayer that logs every event. It also ends the muted warm-up
 * that VideoPreparedListener starts: the first rendering-start event while isMusicLoaded is set
 * clears the flag, pauses the player and restores full volume.
 */
package com.lorvelix.ui.fragment;

import android.media.MediaPlayer;

import com.lorvelix.utils.LogUtils;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final VideoPreparedListener preparedListener;

    VideoInfoListener(VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtils.error("UGCCameraFragment", "info" + what);
        // Pause and unmute once the first frame has been rendered
        if (this.preparedListener.createListener.fragment.isMusicLoaded && what == 3) {
            this.preparedListener.createListener.fragment.isMusicLoaded = false;
            this.preparedListener.createListener.fragment.puzzlePlayer.pause();
            this.preparedListener.createListener.fragment.puzzlePlayer.setVolume(1.0f, 1.0f);
            // Both paths return false, reporting the info event as not handled.
            return false;
        }
        return false;
    }
}
