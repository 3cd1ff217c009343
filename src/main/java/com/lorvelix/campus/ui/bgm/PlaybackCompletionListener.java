/*
 * When playback started by a hot-list play tap ends, sets that row's state to idle and redraws it.
 */
package com.lorvelix.campus.ui.bgm;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final BgmPlayClickListener holder;

    PlaybackCompletionListener(BgmPlayClickListener holder) {
        this.holder = holder;
    }

    public void onCompletion(MediaPlayer mp) {
        this.holder.modal.state = 0;
        this.holder.adapter.notifyItemChanged(this.holder.position);
    }
}
