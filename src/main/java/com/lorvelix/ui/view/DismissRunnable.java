/*
 * Runnable that dismisses the stored dialog when run.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;

/**
 * 窗口关闭运行
 */
final class DismissRunnable implements Runnable {

    final Dialog dialog;

    DismissRunnable(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Dismisses without any check, so the dialog must be non-null.
        dialog.dismiss();
    }
}
