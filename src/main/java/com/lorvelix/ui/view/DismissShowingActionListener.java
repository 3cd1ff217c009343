/*
 * Click handler that dismisses the stored dialog only when it exists and is showing.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 窗口显示时才关闭
 */
final class DismissShowingActionListener implements View.OnClickListener {

    final Dialog dialog;

    DismissShowingActionListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog, or one already hidden, makes the click a no-op. The null test comes first
        // so isShowing is never called on null.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
