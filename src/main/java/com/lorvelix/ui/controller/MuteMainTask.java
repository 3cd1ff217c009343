package com.lorvelix.ui.controller;

import com.lorvelix.concurrent.Job2;

class MuteMainTask extends Job2 {

    final VideoController controller;

    MuteMainTask(VideoController controller) {
        this.controller = controller;
    }

    /**
     * Runs on a Job2 task that setMuteMainAudio starts in effect mode.
     */
    @Override
    protected void run() {
        controller.glView.stopALPlayer();
    }
}
