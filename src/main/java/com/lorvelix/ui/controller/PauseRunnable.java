/*
 * Posted by rewind with a 500 ms delay; it pauses the main and background players only if
 * playState is still STATE_PAUSED, so a startPlayback within that gap cancels the pause.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.utils.LogUtils;

class PauseRunnable implements Runnable {

    final VideoController controller;

    PauseRunnable(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.mainPlayer != null && controller.playState == VideoController.STATE_PAUSED) {
            controller.mainPlayer.pause();
            if (controller.backMusicPlayer != null) {
                LogUtils.error("VideoController", "backMusic-->pause");
                controller.backMusicPlayer.pause();
            }
        }
    }
}
