/*
 * Relays a successful logout response to the UI thread by posting a LogoutRunnable through the
 * settings activity. onError does nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;

class LogoutRespListener implements ResponseCallback {
    final LogoutCallBack callBack;

    LogoutRespListener(LogoutCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onResp(Object data) {
        callBack.activity.runOnUiThread(new LogoutRunnable(this));
    }

    @Override
    public void onError(Object data) {
    }
}
