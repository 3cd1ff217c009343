package com.lorvelix.ui.controller;

import com.lorvelix.concurrent.Job2;

class StartPlayerTask extends Job2 {

    final VideoController controller;

    StartPlayerTask(VideoController controller) {
        this.controller = controller;
    }

    @Override
    protected void run() {
        controller.playerHelper.start();
    }
}
