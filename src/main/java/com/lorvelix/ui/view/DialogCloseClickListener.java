/*
 * Click handler that dismisses the dialog given at construction.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框
 */
final class DialogCloseClickListener implements View.OnClickListener {

    final Dialog dialog;

    DialogCloseClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // No null or isShowing check is made before dismissing.
        dialog.dismiss();
    }
}
