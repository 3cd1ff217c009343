/*
 * Turns a MediaPlayer completion into message 2 on the SoundPlayer's handler, carrying the
 * playback callback, so stopping and the callback run on that handler's looper.
 */
package com.lorvelix.utils;

import android.media.MediaPlayer;
import android.os.Message;

class CompletionNotifier implements MediaPlayer.OnCompletionListener {
    final SoundPlayer.PlaybackCallback callback;
    final SoundPlayer player;

    CompletionNotifier(final SoundPlayer player, final SoundPlayer.PlaybackCallback callback) {
        this.player = player;
        this.callback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Message completionMsg = new Message();
        // PlayerHandler treats what 2 as playback finished.
        completionMsg.what = 2;
        completionMsg.obj = this.callback;
        this.player.handler.sendMessage(completionMsg);
    }
}
