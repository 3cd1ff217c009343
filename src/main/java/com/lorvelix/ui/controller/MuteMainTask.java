package com.lorvelix.ui.controller;

import com.lorvelix.concurrent.ThreadPoolJob;

class MuteMainTask extends ThreadPoolJob {

    final VideoController controller;

    MuteMainTask(VideoController controller) {
        this.controller = controller;
    }

    /**
     * Runs on a ThreadPoolJob task that setMuteMainAudio starts in effect mode.
     */
    @Override
    protected void run() {
        controller.glView.stopALPlayer();
    }
}
