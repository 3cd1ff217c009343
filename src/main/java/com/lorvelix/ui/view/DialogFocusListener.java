/*
 * Focus listener that forces the soft keyboard always visible on the dialog's window when the
 * watched view gains focus.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

/**
 * 得到焦点调整显示
 */
final class DialogFocusListener implements View.OnFocusChangeListener {

    final Dialog dialog;

    DialogFocusListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus loss is ignored, and getWindow() is used without a check, so the dialog needs a
        // window.
        if (hasFocus)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
