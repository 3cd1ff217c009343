/*
 * Click handler that dismisses the dialog given at construction, whatever view was clicked.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 添加朋友对话框关闭
 */
final class AddBuddyDismissClickListener implements View.OnClickListener {

    final Dialog addBuddyDialog;

    AddBuddyDismissClickListener(Dialog dialog) {
        this.addBuddyDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses without checking isShowing, so the dialog must be non-null.
        addBuddyDialog.dismiss();
    }
}
