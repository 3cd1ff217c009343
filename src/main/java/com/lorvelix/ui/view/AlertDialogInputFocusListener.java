/*
 * Focus listener that, on gaining focus, makes the stored dialog's window keep the soft keyboard
 * always visible.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

/**
 * 得到焦点调整输入框显示
 */
final class AlertDialogInputFocusListener implements View.OnFocusChangeListener {

    final Dialog dialog;

    AlertDialogInputFocusListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Loss of focus is ignored, and getWindow() is dereferenced directly, so a window must
        // exist.
        if (hasFocus)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
