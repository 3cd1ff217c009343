package com.lorvelix.chat.group;

import android.media.MediaPlayer;

import com.lorvelix.chat.message.AudioHelper;

/**
 * When a voice finishes, the player is released and the listener of that file gets onStop.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final ChatAudioPlayer owner;
    final String key;
    final ChatAudioPlayer.PlaybackListener listener;

    PlaybackCompletionListener(ChatAudioPlayer owner, String key, ChatAudioPlayer.PlaybackListener listener) {
        this.owner = owner;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.audioCache.remove(key);
        AudioHelper.stopPlayer();
        if (listener != null) {
            listener.onStop();
        }
    }
}
