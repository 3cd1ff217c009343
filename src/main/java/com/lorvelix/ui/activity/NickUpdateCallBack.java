/*
 * Receives the nickname save result on the UI thread: the progress dialog always closes first, and
 * only a non-null true result calls returnResult on EditNickActivity, so a failure leaves the
 * screen open.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;

class NickUpdateCallBack extends UICallBack {
    final EditNickActivity activity;

    NickUpdateCallBack(EditNickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object response) {
        handleResult((Boolean) response);
    }

    public void handleResult(Boolean result) {
        activity.dismissProgressDialog();
        if (result != null && result) {
            activity.returnResult();
        }
    }
}
