/*
 * Receives the union id from the WeChat authorization in BurnDialog.authorize. It dismisses the
 * spinner, stores the id even if empty, and starts the chain only for a non-empty id. Otherwise
 * the dialog stays in its login state.
 */
package com.lorvelix.ui.dialog;

import android.text.TextUtils;

import com.lorvelix.components.common.network.UICallBack;

class UiCallback extends UICallBack {

    final BurnDialog owner;

    UiCallback(BurnDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onUICallBack(Object uiParam) {
        handleResult((String) uiParam);
    }

    public void handleResult(String result) {
        owner.dismissProgressDialog();
        owner.openId = result;
        if (!TextUtils.isEmpty(owner.openId)) {
            owner.showProgressState();
        }
    }

}
