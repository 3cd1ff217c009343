/*
 * Applies a choice made in a camera popup panel by dispatching on the panel type: 2 sets the
 * filter, 0 and 1 set the capture mode, and 3 sets the beauty level. Other types are ignored.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.model.CameraFilterManager;
import com.lorvelix.ui.controller.PopupPanel;

class ConfigChangeListener implements PopupPanel.SelectListener {

    final UGCCameraActivity activity;

    ConfigChangeListener(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int type, String result, int num) {
        switch (type) {
            case 2:
                activity.filterKey = result;
                // result is the filter key, and its description from CameraFilterManager
                // configures the camera view.
                activity.cameraView.setFilterWithConfig(CameraFilterManager.getInstance().getFilterDescription(result));
                break;
            case 0:
            case 1:
                activity.captureModeIndex = num;
                activity.lastText = result;
                activity.switchCaptureMode(result);
                break;
            case 3:
                // Integer.valueOf throws NumberFormatException if result is not a decimal integer.
                // The level is stored as both current and saved before it is applied.
                Integer level = Integer.valueOf(result);
                activity.beautyLevel = level;
                activity.savedBeautyLevel = level;
                activity.applyBeautyLevel(level);
                break;
        }
    }
}
