/*
 * Click handler that closes the dialog and then passes the click on to an optional confirm
 * listener.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 点确认关闭
 */
final class ConfirmThenDismissTapListener implements View.OnClickListener {

    final Dialog dialog;
    final View.OnClickListener confrimListener;

    ConfirmThenDismissTapListener(Dialog dialog, View.OnClickListener confrimListener) {
        this.dialog = dialog;
        this.confrimListener = confrimListener;
    }

    @Override
    public void onClick(View v) {
        // The dismiss happens before the forward, so the listener runs with the dialog already
        // being closed.
        dialog.dismiss();
        // A null listener leaves just the dismiss.
        if (confrimListener != null)
            confrimListener.onClick(v);
    }
}
