/*
 * Once the background MediaPlayer built in prepareBackMusic is prepared, restores its full volume
 * unless everything is muted, then starts playback with replay true.
 */
package com.lorvelix.ui.controller;

import android.media.MediaPlayer;

class BackMusicPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoController controller;

    BackMusicPreparedListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!controller.muteAll) {
            controller.backMusicPlayer.setVolume(1.0f, 1.0f);
        }
        controller.startPlayback(true);
    }
}
