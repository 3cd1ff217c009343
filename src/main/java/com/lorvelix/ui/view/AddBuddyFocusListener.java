/*
 * Focus listener that sets the stored dialog's window to keep the soft keyboard always visible
 * when its view gains focus.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

/**
 * 添加朋友对话框得到焦点时调整输入法
 */
final class AddBuddyFocusListener implements View.OnFocusChangeListener {

    final Dialog addBuddyDialog;

    AddBuddyFocusListener(Dialog dialog) {
        this.addBuddyDialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing, so the mode set earlier stays on the window.
        if (hasFocus) {
            addBuddyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
