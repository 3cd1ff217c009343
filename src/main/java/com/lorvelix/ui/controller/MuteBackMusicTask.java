/*
 * Runs as a ThreadPoolJob when main audio is unmuted in effect mode: restarts the GL view's AL
 * player, then seeks any playing background music back to 0.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.concurrent.ThreadPoolJob;

class MuteBackMusicTask extends ThreadPoolJob {

    final VideoController controller;

    MuteBackMusicTask(VideoController controller) {
        this.controller = controller;
    }

    @Override
    protected void run() {
        controller.glView.restartALPlayer();
        if (controller.backMusicPlayer != null && controller.backMusicPlayer.isPlaying()) {
            controller.backMusicPlayer.seekTo(0);
        }
    }
}
