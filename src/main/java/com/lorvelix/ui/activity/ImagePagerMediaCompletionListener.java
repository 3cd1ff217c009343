/*
 * Releases the captured MediaPlayer when playback completes, so that player can't be reused
 * afterwards and a new one is needed for the next playback.
 */
package com.lorvelix.ui.activity;

import android.media.MediaPlayer;

class ImagePagerMediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final ImagePagerActivity activity;
    final MediaPlayer player;

    ImagePagerMediaCompletionListener(ImagePagerActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.release();
    }
}
