/*
 * Click handler that dismisses the stored dialog on any click.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭
 */
final class DismissPlainListener implements View.OnClickListener {

    final Dialog dialog;

    DismissPlainListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses with no checks, so the dialog must be non-null.
        dialog.dismiss();
    }
}
