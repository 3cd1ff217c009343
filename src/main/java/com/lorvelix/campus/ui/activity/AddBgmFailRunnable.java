/*
 * Runs on the UI thread after AddBgmCallback reports a failed add: it closes the progress dialog
 * and shows the failure tip; the server message is only logged, never shown.
 */
package com.lorvelix.campus.ui.activity;

import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtils;

/**
 * Runnable that dismisses dialog and shows failure tip for BGM add failure.
 */
class AddBgmFailRunnable implements Runnable {

    final AddBgmCallback parent;
    final String message;

    AddBgmFailRunnable(AddBgmCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressDialog();
        DialogUtils.showSucOrFailTip(parent.activity, false, "添加失败");
        LogUtils.debug(parent.activity.TAG, "AddBGMFail:" + message);
    }
}
