/*
 * Calls glView.replay() on a ThreadPoolJob; startMainPlayer queues it when startPlayback runs in
 * effect mode with replay false.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.concurrent.ThreadPoolJob;

class ReleaseTask extends ThreadPoolJob {

    final VideoController controller;

    ReleaseTask(VideoController controller) {
        this.controller = controller;
    }

    @Override
    protected void run() {
        controller.glView.replay();
    }
}
