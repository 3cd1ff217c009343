/*
 * Starts playerHelper on a ThreadPoolJob; startMainPlayer queues it on replay when main audio is
 * unmuted and playerHelper exists.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.concurrent.ThreadPoolJob;

class StartPlayerTask extends ThreadPoolJob {

    final VideoController controller;

    StartPlayerTask(VideoController controller) {
        this.controller = controller;
    }

    @Override
    protected void run() {
        controller.playerHelper.start();
    }
}
