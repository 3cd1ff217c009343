package com.lorvelix.campus.ui.activity;

import com.lorvelix.ui.view.DialogUtils;

/**
 * Input dialog callback that dismisses the dialog and passes the entered text to the activity.
 */
class InputDialogResultCallback implements DialogUtils.InputDialogCallback {

    final BGMEditActivity activity;

    InputDialogResultCallback(BGMEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback(String text) {
        // The text goes to saveMusic as entered, so an empty or null value reaches it unchanged.
        activity.nameDialog.dismiss();
        activity.saveMusic(text);
    }
}
