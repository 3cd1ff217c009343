/*
 * Click handler for the recorder error dialog. Reached through ShowRecorderErrorDialogTask and
 * RecordResultCallback, it dismisses the activity's dialog field and ignores null.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class RecorderErrorDialogClickListener implements View.OnClickListener {

    final ShowRecorderErrorDialogTask parent;

    RecorderErrorDialogClickListener(ShowRecorderErrorDialogTask showRecorderErrorDialogTask) {
        parent = showRecorderErrorDialogTask;
    }

    @Override
    public void onClick(View v) {
        if (this.parent.parent.activity.dialog != null) {
            parent.parent.activity.dialog.dismiss();
        }
    }
}
