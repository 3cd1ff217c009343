/*
 * Click handler that dismisses the stored dialog only while it is showing.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 如果显示中隐藏
 */
final class DismissIfShownListener implements View.OnClickListener {

    final Dialog dialog;

    DismissIfShownListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A click while hidden does nothing. A null dialog is not guarded here.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
