package com.lorvelix.campus.ui.bgm;

import android.media.MediaPlayer;

/**
 * Resets the row to state 0 when the player reaches the end of the file.
 */
class PlayAfterDownloadCompletionListener implements MediaPlayer.OnCompletionListener {

    final PlayAfterDownloadRunnable parent;

    PlayAfterDownloadCompletionListener(PlayAfterDownloadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        parent.parent.model.state = 0;
        // Uses the position captured when the download started.
        parent.parent.adapter.notifyItemChanged(parent.parent.position);
    }
}
