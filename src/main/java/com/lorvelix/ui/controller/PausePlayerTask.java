/*
 * Pauses the AL player helper's player on a ThreadPoolJob; rewind starts it only when that player
 * exists.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.concurrent.ThreadPoolJob;

class PausePlayerTask extends ThreadPoolJob {

    final VideoController controller;

    PausePlayerTask(VideoController controller) {
        this.controller = controller;
    }

    @Override
    protected void run() {
        controller.playerHelper.getPlayer().pause();
    }
}
