package com.lorvelix.ui.controller;

import com.lorvelix.concurrent.Job2;

class ReleaseTask extends Job2 {

    final VideoController controller;

    ReleaseTask(VideoController controller) {
        this.controller = controller;
    }

    @Override
    protected void run() {
        controller.glView.replay();
    }
}
