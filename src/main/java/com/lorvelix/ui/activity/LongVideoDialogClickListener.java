/*
 * Click handler that replaces any showing dialog with a new long-video dialog from DialogUtils,
 * keeping it in the activity's dialog field.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.ui.view.DialogUtils;

class LongVideoDialogClickListener implements View.OnClickListener {

    final UGCCameraActivity activity;

    LongVideoDialogClickListener(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // A dialog that exists but is not showing is not dismissed; the field is simply
        // overwritten.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        activity.dialog = DialogUtils.generalLongVideoDialog(activity.asContext(), null);
        activity.dialog.show();
    }
}
