/*
 * Shows the outcome of a gif complaint as a toast in GifStubView's context, using the success
 * string or the failure string.
 */
package com.lorvelix.chat.ui.view;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.utils.ToastUtils;

class GifComplainCallback extends UICallBack {

    final GifStubView owner;

    GifComplainCallback(GifStubView owner) {
        this.owner = owner;
    }

    @Override
    public void onUICallBack(Object data) {
        // The data is cast to Boolean. A null or false result both show the failure toast, and any
        // other type throws ClassCastException.
        showComplainResult((Boolean) data);
    }

    public void showComplainResult(Boolean result) {
        if (result != null && result) {
            ToastUtils.showToast(owner.getContext(), R.string.complain_succ);
        } else {
            ToastUtils.showToast(owner.getContext(), R.string.complain_failed);
        }
    }

}
