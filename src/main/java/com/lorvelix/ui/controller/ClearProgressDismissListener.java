/*
 * Clears the menu's lockDialog whenever any dialog it watches is dismissed, without checking that
 * it is the stored dialog, unlike ProgressDismissListener.
 */
package com.lorvelix.ui.controller;

import android.content.DialogInterface;

class ClearProgressDismissListener implements DialogInterface.OnDismissListener {
    final CameraFilterMenu owner;

    ClearProgressDismissListener(CameraFilterMenu menu) {
        owner = menu;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.lockDialog = null;
    }
}
