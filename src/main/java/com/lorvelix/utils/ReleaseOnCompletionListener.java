/*
 * Releases the MediaPlayer as soon as it finishes playing. The SoundPlayer given to the
 * constructor is stored but not used by onCompletion.
 */
package com.lorvelix.utils;

import android.media.MediaPlayer;

class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundPlayer audioPlayer;

    ReleaseOnCompletionListener(SoundPlayer artistAudioPlayer) {
        this.audioPlayer = artistAudioPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
