/*
 * Click handler that dismisses the stored dialog only when it is present and showing.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭，当窗口显示时才关闭
 */
final class DismissShowingListener implements View.OnClickListener {

    final Dialog dialog;

    DismissShowingListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog or one not showing causes nothing. The null test guards the isShowing
        // call.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
