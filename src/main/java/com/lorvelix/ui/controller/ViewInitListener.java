/*
 * Init callback for effect-mode loading: stores the GL view's CGEALPlayerHelper in playerHelper
 * and, if PlayPreparedListener has already stored mainPlayer, prepares background music, so the
 * music is prepared by whichever callback finds the other's field already set.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.utils.LogUtils;

import org.wysaid.view.ALPlayerGLSurfaceView;

class ViewInitListener implements ALPlayerGLSurfaceView.OnInitListener {

    final VideoController controller;

    ViewInitListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onInit(int code) {
        LogUtils.error("VideoController", "onInit" + code);
        controller.playerHelper = controller.glView.getCGEALPlayerHelper();
        if (controller.mainPlayer != null) {
            controller.prepareBackMusic();
        }
    }
}
