/*
 * Click handler that dismisses the dialog, then calls an optional confirm listener with the
 * clicked view.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭然后确认
 */
final class ConfirmThenDismissListener implements View.OnClickListener {

    final Dialog dialog;
    final View.OnClickListener onConfirmListener;

    ConfirmThenDismissListener(Dialog dialog, View.OnClickListener onConfirmListener) {
        this.dialog = dialog;
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the confirm callback runs, so that callback cannot rely
        // on the dialog still showing.
        dialog.dismiss();
        // With no listener, only the dismiss happens.
        if (onConfirmListener != null)
            onConfirmListener.onClick(v);
    }
}
