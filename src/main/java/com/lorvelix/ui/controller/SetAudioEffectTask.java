/*
 * Applies the controller's audioEffectType to the GL view on a ThreadPoolJob, reading it when the
 * task runs, then seeks playing background music back to 0.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.concurrent.ThreadPoolJob;

class SetAudioEffectTask extends ThreadPoolJob {

    final VideoController controller;

    SetAudioEffectTask(VideoController controller) {
        this.controller = controller;
    }

    @Override
    protected void run() {
        controller.glView.setAudioEffect(controller.audioEffectType);
        if (controller.backMusicPlayer != null && controller.backMusicPlayer.isPlaying()) {
            controller.backMusicPlayer.seekTo(0);
        }
    }
}
