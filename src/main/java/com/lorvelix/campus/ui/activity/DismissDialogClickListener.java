/*
 * Click listener that closes the activity's nameDialog without saving, unlike
 * InputDialogResultCallback, which also calls saveMusic.
 */
package com.lorvelix.campus.ui.activity;

import android.view.View;

/**
 * Listener that dismisses the name dialog.
 */
class DismissDialogClickListener implements View.OnClickListener {

    final BGMEditActivity activity;

    DismissDialogClickListener(BGMEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.nameDialog.dismiss();
    }
}
