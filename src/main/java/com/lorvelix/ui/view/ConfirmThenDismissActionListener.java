/*
 * Click handler that dismisses the stored dialog and then, if a confirm listener was given,
 * forwards the same clicked view to it.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭之后确认
 */
final class ConfirmThenDismissActionListener implements View.OnClickListener {

    final Dialog dialog;
    final View.OnClickListener confrimListener;

    ConfirmThenDismissActionListener(Dialog dialog, View.OnClickListener confrimListener) {
        this.dialog = dialog;
        this.confrimListener = confrimListener;
    }

    @Override
    public void onClick(View v) {
        // The dismiss comes first, so confirm code runs after the dialog has already been told to
        // close.
        dialog.dismiss();
        // A null listener makes this a plain dismiss.
        if (confrimListener != null) {
            confrimListener.onClick(v);
        }
    }
}
