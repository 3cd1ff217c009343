/*
 * Socket connect listener used by LoginEngine.doAutoLogin when it reuses a cached router: once the
 * socket is up it logs the device id and starts the login handshake with
 * LoginEngine.sendLoginRequest, carrying the autoLogin flag through.
 */
package com.lorvelix.group;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.dispatch.SocketCallback;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

class ConnectLoginCallback implements SocketCallback.ConnectListener {

    final LoginEngine engine;

    final boolean autoLogin;

    ConnectLoginCallback(final LoginEngine engine, final boolean autoLogin){
        this.engine = engine;
        this.autoLogin = autoLogin;
    }

    @Override
    public void onConnected() {
        String deviceId = SystemUtils.getDeviceId(QDApplication.getContext());
        LogUtils.log(LoginEngine.TAG, "deviceId:" + deviceId);

        engine.sendLoginRequest(autoLogin);
    }
}
