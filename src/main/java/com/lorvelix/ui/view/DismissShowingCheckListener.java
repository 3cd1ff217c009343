/*
 * Click handler that dismisses the dialog only if it is non-null and currently shown.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框存在且显示时关闭
 */
final class DismissShowingCheckListener implements View.OnClickListener {

    final Dialog dialog;

    DismissShowingCheckListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The null check short-circuits before isShowing. A hidden or missing dialog leaves the
        // click without effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
