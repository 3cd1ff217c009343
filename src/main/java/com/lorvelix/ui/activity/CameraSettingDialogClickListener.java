/*
 * Click handler for the dialog that ShowCameraSettingDialogTask builds. It dismisses unusedDialog
 * and nulls it, so a later run of that task builds a new one, then finishes the activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class CameraSettingDialogClickListener implements View.OnClickListener {

    final ShowCameraSettingDialogTask parent;

    CameraSettingDialogClickListener(ShowCameraSettingDialogTask task) {
        parent = task;
    }

    @Override
    public void onClick(View v) {
        if (parent.parent.activity.unusedDialog != null) {
            parent.parent.activity.unusedDialog.dismiss();
            parent.parent.activity.unusedDialog = null;
        }

        parent.parent.activity.finish();
    }
}
