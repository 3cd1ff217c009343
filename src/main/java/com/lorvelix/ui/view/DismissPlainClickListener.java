/*
 * Click handler that dismisses the stored dialog directly on click.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 直接关闭
 */
final class DismissPlainClickListener implements View.OnClickListener {

    final Dialog dialog;

    DismissPlainClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Unconditional dismiss, so a non-null dialog is required.
        dialog.dismiss();
    }
}
