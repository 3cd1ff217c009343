/*
 * Restores the camera screen after a popup panel closes. It reapplies the active capture mode,
 * then makes the content container non-clickable and shows the bottom bar again.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.ui.controller.PopupPanel;

class CameraStateListener implements PopupPanel.DismissListener {

    final UGCCameraActivity activity;

    CameraStateListener(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        // GIF mode is checked first, so it wins when both mode flags are set.
        if (activity.isGifMode) {
            activity.switchToGifMode();
        }
        else if (activity.isVideoMode) {
            activity.switchToVideoMode();
        }
        else {
            activity.resetCaptureMode();
        }
        activity.contentContainer.setClickable(false);
        activity.bottomBar.setVisibility(View.VISIBLE);
    }

}
