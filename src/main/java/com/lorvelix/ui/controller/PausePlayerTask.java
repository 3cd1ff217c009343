package com.lorvelix.ui.controller;

import com.lorvelix.concurrent.Job2;

class PausePlayerTask extends Job2 {

    final VideoController controller;

    PausePlayerTask(VideoController controller) {
        this.controller = controller;
    }

    @Override
    protected void run() {
        // rewind queues this only after checking that playerHelper and its player are non-null.
        controller.playerHelper.getPlayer().pause();
    }
}
