/*
 * When run, calls SoftInputUtils.showKeyboard on the owning SendDialog's search field.
 */
package com.lorvelix.ui.dialog;

import com.lorvelix.ui.tools.SoftInputUtils;

/**
 * 显示软键盘
 */
class HideKeyboardRunnable implements Runnable {

    final SendDialog owner;

    HideKeyboardRunnable(SendDialog dialog) {
        owner = dialog;
    }

    @Override
    public void run() {
        SoftInputUtils.showKeyboard(owner.searchEdit);
    }
}
