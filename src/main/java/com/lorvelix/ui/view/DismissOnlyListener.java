/*
 * Click handler whose only action is dismissing the stored dialog.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 只关闭
 */
final class DismissOnlyListener implements View.OnClickListener {

    final Dialog dialog;

    DismissOnlyListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses unconditionally, so the dialog must be non-null.
        dialog.dismiss();
    }
}
