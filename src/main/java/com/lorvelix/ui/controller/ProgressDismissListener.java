/*
 * Clears the menu's lockDialog only when the dismissed dialog is the stored one, so a newer dialog
 * kept there stays referenced.
 */
package com.lorvelix.ui.controller;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final CameraFilterMenu owner;

    ProgressDismissListener(CameraFilterMenu menu) {
        owner = menu;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog == owner.lockDialog)
            owner.lockDialog = null;
    }
}
