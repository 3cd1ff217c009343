/*
 * Releases the MediaPlayer passed in at construction once playback completes, so a one-shot sound
 * frees its player as soon as it ends.
 */
package com.lorvelix.ui.activity;

import android.media.MediaPlayer;

class MediaPlayerReleaseListener implements MediaPlayer.OnCompletionListener {

    final ScanQrCodeActivity activity;
    final MediaPlayer player;

    MediaPlayerReleaseListener(ScanQrCodeActivity activity, MediaPlayer mp) {
        this.activity = activity;
        this.player = mp;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.release();
    }
}
