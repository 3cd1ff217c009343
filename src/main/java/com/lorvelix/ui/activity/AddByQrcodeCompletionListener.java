/*
 * Releases a MediaPlayer once playback finishes. The listener frees the player it was built with,
 * not the player that onCompletion receives.
 */
package com.lorvelix.ui.activity;

import android.media.MediaPlayer;

class AddByQrcodeCompletionListener implements MediaPlayer.OnCompletionListener {

    final AddByQrcode4AlbumActivity activity;
    final MediaPlayer player;

    AddByQrcodeCompletionListener(AddByQrcode4AlbumActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.release();
    }
}
