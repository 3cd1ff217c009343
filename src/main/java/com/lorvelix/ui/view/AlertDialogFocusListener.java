/*
 * Focus listener that switches the dialog window's soft input mode to always-visible when the
 * watched view gains focus.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

/**
 * 输入框得到焦点时调整窗口
 */
final class AlertDialogFocusListener implements View.OnFocusChangeListener {

    final Dialog dialog;

    AlertDialogFocusListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus acts, and getWindow() is used directly, so the dialog needs a window
        // by then.
        if (hasFocus)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
