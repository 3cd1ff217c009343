/*
 * Adapts a view click into a DialogInterface click on the stored dialog, so a dialog-style
 * listener can serve a plain view button.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 弹窗按钮点击
 */
final class DialogButtonClickListener implements View.OnClickListener {

    final DialogInterface.OnClickListener clickListener;
    final Dialog dialog;

    DialogButtonClickListener(DialogInterface.OnClickListener listener, Dialog dialog) {
        this.clickListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The button argument is always 0, which is none of the dialog BUTTON_ constants, so
        // receivers cannot tell buttons apart by it.
        clickListener.onClick(dialog, 0);
    }
}
