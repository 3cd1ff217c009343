/*
 * Click handler that dismisses the stored dialog whenever clicked.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框
 */
final class DismissClickListener implements View.OnClickListener {

    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog must be non-null, since no check is made.
        dialog.dismiss();
    }
}
