/*
 * Click handler that dismisses the stored dialog when tapped.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭（点击）
 */
final class DismissPlainTapListener implements View.OnClickListener {

    final Dialog dialog;

    DismissPlainTapListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // No null or isShowing guard is applied.
        dialog.dismiss();
    }
}
