package com.lorvelix.ui.fragment;

import android.media.MediaPlayer;

class VideoStateListener implements org.wysaid.video.VideoPlayer.a_2 {
    final CameraCreateListener createListener;

    VideoStateListener(CameraCreateListener createListener) {
        this.createListener = createListener;
    }

    /**
     * Both callbacks ignore their events; this one reports them unhandled.
     */
    @Override
    public boolean a(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void a(MediaPlayer mp) {
    }
}
