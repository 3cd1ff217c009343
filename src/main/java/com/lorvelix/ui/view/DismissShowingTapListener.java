/*
 * Click handler that closes the dialog only when it is non-null and visible.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 当对话框显示时关闭
 */
final class DismissShowingTapListener implements View.OnClickListener {

    final Dialog dialog;

    DismissShowingTapListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The null check short-circuits ahead of isShowing, so a missing or hidden dialog makes
        // this a no-op.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
