/*
 * Runnable that builds a recorder-setting dialog with DialogUtils, stores it in the activity's
 * dialog field, replacing any earlier reference, and shows it; the dialog's button only dismisses
 * it.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.campus.R;
import com.lorvelix.ui.view.DialogUtils;

class ShowRecorderSettingDialogTask implements Runnable {

    final UGCCameraActivity activity;

    ShowRecorderSettingDialogTask(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.dialog = DialogUtils.generateDialog(activity, this.activity.getString(R.string.verification_recorder_setting), new RecorderSettingDialogClickListener(this));
        activity.dialog.show();
    }
}
