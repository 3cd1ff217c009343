/*
 * Runnable posted by CameraReadyCallback that shows the camera-setting dialog. It builds the
 * dialog with DialogUtils only while unusedDialog is null, so repeated runs reuse one dialog; its
 * button finishes the activity.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.campus.R;
import com.lorvelix.ui.view.DialogUtils;

class ShowCameraSettingDialogTask implements Runnable {

    final CameraReadyCallback parent;

    ShowCameraSettingDialogTask(CameraReadyCallback camera) {
        parent = camera;
    }

    @Override
    public void run() {
        if (parent.activity.unusedDialog == null)
            parent.activity.unusedDialog = DialogUtils.generateDialog(parent.activity, parent.activity.getResources().getString(R.string.verification_camera_setting), new CameraSettingDialogClickListener(this));
        parent.activity.unusedDialog.show();
    }
}
