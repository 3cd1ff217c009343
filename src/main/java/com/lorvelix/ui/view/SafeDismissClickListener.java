/*
 * Click handler that dismisses the stored dialog only if it is non-null.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 安全关闭（带空判断）
 */
final class SafeDismissClickListener implements View.OnClickListener {

    final Dialog dialog;

    SafeDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog makes the click a no-op. A non-null one is dismissed even if it is not
        // showing.
        if (dialog != null)
            dialog.dismiss();
    }
}
