/*
 * Network callback for the burn URL request. On a non-null result it writes the share URL into the
 * BurnData and reports success to the loader; a null result or a failed request reports failure.
 */
package com.lorvelix.ui.dialog;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.data.BurnResult;
import com.lorvelix.entity.BurnData;

class BurnResultCallback implements NetCallback {

    final BurnDialog.BurnUrlLoader callback;
    final BurnData data;

    BurnResultCallback(BurnDialog.BurnUrlLoader loader, BurnData data) {
        this.callback = loader;
        this.data = data;
    }

    @Override
    public void onFailed(Object o) {
        handleFailure((String) o);
    }

    @Override
    public void onSuccess(Object o) {
        handleSuccess((BurnResult) o);
    }

    public void handleSuccess(BurnResult result) {
        if (result != null) {
            // shareBurn reads this url later. A set url also makes a rerun of BurnUrlLoader on the
            // same data complete at once.
            data.url = result.shareUrl;
            callback.notifyComplete(true, null);
        } else {
            callback.notifyComplete(false, "GetBurnTask failed!");
        }
    }

    public void handleFailure(String result) {
        callback.notifyComplete(false, "GetBurnTask failed!");
    }
}
