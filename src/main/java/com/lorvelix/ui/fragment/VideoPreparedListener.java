/*
 * Called when the puzzle video loaded by PuzzleTouchRenderer is prepared. It stores the
 * MediaPlayer on the fragment and starts it muted with isMusicLoaded set, so VideoInfoListener
 * pauses it at the first rendered frame. It then attaches the error and info listeners and records
 * the duration.
 */
package com.lorvelix.ui.fragment;

import android.media.MediaPlayer;

import com.lorvelix.utils.LogUtils;

class VideoPreparedListener implements org.wysaid.video.VideoPlayer.PlayPreparedCallback {
    final CameraCreateListener createListener;

    VideoPreparedListener(CameraCreateListener createListener) {
        this.createListener = createListener;
    }

    @Override
    public void playPrepared(MediaPlayer mp) {
        LogUtils.error("UGCCameraFragment", "mExtraRender---->playPrepared");
        this.createListener.fragment.puzzlePlayer = mp;
        this.createListener.fragment.puzzlePlayer.start();
        this.createListener.fragment.puzzlePlayer.setVolume(0.0f, 0.0f);
        this.createListener.fragment.isMusicLoaded = true;
        this.createListener.fragment.puzzlePlayer.setOnErrorListener(new VideoErrorListener(this));
        this.createListener.fragment.puzzlePlayer.setOnInfoListener(new VideoInfoListener(this));
        // getDuration() reports milliseconds.
        this.createListener.fragment.videoDuration = this.createListener.fragment.puzzlePlayer.getDuration();
    }
}
