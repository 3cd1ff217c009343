/*
 * Error listener for the puzzle MediaPlayer that only logs what and extra; returning false reports
 * the error as unhandled, so MediaPlayer then calls its completion listener.
 */
package com.lorvelix.ui.fragment;

import android.media.MediaPlayer;

import com.tencent.mm.sdk.platformtools.Log;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPreparedListener preparedListener;

    VideoErrorListener(VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i("UGCCameraFragment", "OnError" + what + "::::" + extra);
        return false;
    }
}
