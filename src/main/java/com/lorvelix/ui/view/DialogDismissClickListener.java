/*
 * Click handler that closes the stored dialog on any click.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭窗口
 */
final class DialogDismissClickListener implements View.OnClickListener {

    final Dialog dialog;

    DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses unconditionally, so the dialog must be non-null.
        dialog.dismiss();
    }
}
