/*
 * Connect listener for sockets opened from a fresh dispatch result; once connected it starts the
 * login handshake with the engine and autoLogin flag of the DispatchCallback it wraps.
 */
package com.lorvelix.group;

import com.lorvelix.dispatch.SocketCallback;

class DispatchConnectCallback implements SocketCallback.ConnectListener {

    final DispatchCallback callback;
    DispatchConnectCallback(final DispatchCallback cb) {callback = cb;}

    @Override
    public void onConnected() {
        callback.engine.sendLoginRequest(callback.autoLogin);
    }
}
