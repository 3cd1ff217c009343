package com.lorvelix.ui.controller;

import com.lorvelix.concurrent.Job2;

class SetAudioEffectTask extends Job2 {

    final VideoController controller;

    SetAudioEffectTask(VideoController controller) {
        this.controller = controller;
    }

    @Override
    protected void run() {
        controller.glView.setAudioEffect(controller.audioEffectType);
        // The background music restarts from 0 whenever the effect type changes.
        if (controller.backMusicPlayer != null && controller.backMusicPlayer.isPlaying()) {
            controller.backMusicPlayer.seekTo(0);
        }
    }
}
