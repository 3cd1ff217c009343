/*
 * Receives the scan lookup result and moves it to the main thread. A response goes to
 * OpenGroupChatRunnable to open the group chat, and an error goes to ScanErrorRunnable to show an
 * alert.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.ThreadUtils;

class ScanResultListener implements ResponseCallback {

    final ScanQrCodeActivity activity;

    ScanResultListener(ScanQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(final Object body) {
        ThreadUtils.postOnMain(new OpenGroupChatRunnable(this, body));
    }

    @Override
    public void onError(Object data) {
        activity.runOnUiThread(new ScanErrorRunnable(this, data));
    }

    /**
     * The alert's button gets a ScanRetryClickListener, which clears isDecoding and calls doScan
     * again.
     */
    final void showAlert(String msg) {
        activity.showAlertDialog(msg, new ScanRetryClickListener(this));
    }
}
