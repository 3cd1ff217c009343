/*
 * Registered by setBackMusicPath on a newly set background track; once it is prepared, playback
 * restarts through startPlayback(false).
 */
package com.lorvelix.ui.controller;

import android.media.MediaPlayer;

class PlayStartListener implements MediaPlayer.OnPreparedListener {

    final VideoController controller;

    PlayStartListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        controller.startPlayback(false);
    }
}
