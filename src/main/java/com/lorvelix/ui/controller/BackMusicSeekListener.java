/*
 * Restores full volume on the background music player after each seek it completes, unless muteAll
 * is set; prepareBackMusic registers it.
 */
package com.lorvelix.ui.controller;

import android.media.MediaPlayer;

class BackMusicSeekListener implements MediaPlayer.OnSeekCompleteListener {

    final VideoController controller;

    BackMusicSeekListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
        if (!controller.muteAll) {
            controller.backMusicPlayer.setVolume(1.0f, 1.0f);
        }
    }
}
