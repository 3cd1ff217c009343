/*
 * Click handler that dismisses the stored dialog if it is currently showing.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 如果显示中则隐藏（点击）
 */
final class DismissIfShownTapListener implements View.OnClickListener {

    final Dialog dialog;

    DismissIfShownTapListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Hidden dialogs are left alone. The dialog itself must be non-null.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
