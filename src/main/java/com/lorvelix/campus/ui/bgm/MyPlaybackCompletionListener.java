/*
 * When playback started by a my-list play tap ends, returns that row to idle and redraws it. The
 * adapter's selection fields are left unchanged.
 */
package com.lorvelix.campus.ui.bgm;

import android.media.MediaPlayer;

class MyPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final BgmMyPlayClickListener holder;

    MyPlaybackCompletionListener(BgmMyPlayClickListener holder) {
        this.holder = holder;
    }

    public void onCompletion(MediaPlayer mp) {
        this.holder.modal.state = 0;
        this.holder.adapter.notifyItemChanged(this.holder.position);
    }
}
