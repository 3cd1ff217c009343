/*
 * Receives the HTTP dispatch result that LoginEngine.requestDispatch asks for. A non-empty router
 * list is cached in NetworkConfig under "dispatch", and a socket is opened to its first router,
 * whose connect listener sends the login request. An empty or missing list, or a failed request,
 * clears the engine's login flags instead.
 */
package com.lorvelix.group;

import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.dispatch.SocketCallback;
import com.lorvelix.entity.DispatchInfo;
import com.lorvelix.im.ConnectManager;
import com.lorvelix.im.ConnectionThread;
import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.utils.LogUtils;

class DispatchCallback implements NetCallback {

    final LoginEngine engine;
    final boolean autoLogin;

    DispatchCallback(final LoginEngine engine, final boolean autoLogin){
        this.engine = engine;
        this.autoLogin = autoLogin;
    }

    @Override
    public void onFailed(Object obj) {
        // The failure payload is cast to String; the message itself plays no part in the reset.
        String msg = (String) obj;
        onDispatchFailed(msg);
    }

    @Override
    public void onSuccess(Object obj) {
        DispatchInfo info = (DispatchInfo) obj;
        onDispatchReceived(info);
    }

    public void onDispatchReceived(DispatchInfo di) {

        if (di != null && di.msgRouters != null && !di.msgRouters.isEmpty()) {
            LogUtils.log(LoginEngine.TAG, "router >>> " + di.msgRouters.size());

            // Caching the list lets doAutoLogin and onSocketConnectFailed pick routers later
            // without a new dispatch request.
            NetworkConfig.getInstance().setObject("dispatch", di);
            DispatchInfo.DispatchEntity dispatch = di.msgRouters.get(0);
            SocketCallback sc = new SocketCallback(new DispatchConnectCallback(this));
            // Index 0 is used here whatever the engine's routerIndex is, and the new thread
            // becomes the connection that disconnect and doAutoLogin later halt.
            ConnectManager.getInstance().connection = new ConnectionThread(sc, dispatch.ip, dispatch.port);

        } else {
            // no msgr servers
            DebugLog.log("dispatcher:addr is null: " + (di == null || di.msgRouters == null || di.msgRouters.isEmpty()));
            resetLoginState();
        }
    }

    public void onDispatchFailed(String errorMessage) {
        resetLoginState();
    }

    /**
     * Shared by both failure paths; it stores the operation-login preference from autoLogin
     * through setNeedOperationLogin.
     */
    private void resetLoginState(){
        if (engine.autoLoginInProgress) {
            engine.autoLoginInProgress = false;
        }
        engine.loggingIn =false;
        engine.setNeedOperationLogin(autoLogin);
    }
}
