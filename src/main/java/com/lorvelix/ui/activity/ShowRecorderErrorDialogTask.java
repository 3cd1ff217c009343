/*
 * Runnable that RecordResultCallback posts when the recorder fails to start. It builds a
 * recorder-setting dialog, stores it in the activity's dialog field in place of any earlier one,
 * and shows it.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.campus.R;
import com.lorvelix.ui.view.DialogUtils;

class ShowRecorderErrorDialogTask implements Runnable {

    final RecordResultCallback parent;

    ShowRecorderErrorDialogTask(RecordResultCallback recordResultCallback) {
        parent = recordResultCallback;
    }

    @Override
    public void run() {
        parent.activity.dialog = DialogUtils.generateDialog(this.parent.activity, parent.activity.getString(R.string.verification_recorder_setting), new RecorderErrorDialogClickListener(this));
        parent.activity.dialog.show();
    }
}
