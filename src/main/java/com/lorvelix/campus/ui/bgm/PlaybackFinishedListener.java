/*
 * When playback that began after a completed download ends, returns that row to idle, reaching the
 * row through the runnable's callback.
 */
package com.lorvelix.campus.ui.bgm;

import android.media.MediaPlayer;

class PlaybackFinishedListener implements MediaPlayer.OnCompletionListener {
    final DownloadSuccessRunnable runnable;

    PlaybackFinishedListener(DownloadSuccessRunnable runnable) {
        this.runnable = runnable;
    }

    public void onCompletion(MediaPlayer mp) {
        this.runnable.callback.modal.state = 0;
        this.runnable.callback.adapter.notifyItemChanged(this.runnable.callback.position);
    }
}
