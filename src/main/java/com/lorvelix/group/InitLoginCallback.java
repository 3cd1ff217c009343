/*
 * Handles the reply to the first login step sent by LoginEngine.sendLoginRequest. A response is
 * parsed as InitLoginResp and its serverRam is passed to sendLoginReq for the second step. Error
 * and timeout both clear autoLoginInProgress and loggingIn and store the operation-login
 * preference from autoLogin, the same reset that DispatchCallback applies.
 */
package com.lorvelix.group;

import campus.protocol.messages.qd_mailer;

import com.lorvelix.callback.ImRequestCallback;
import com.lorvelix.protocol.model.InitLoginResp;
import com.lorvelix.protocol.model.QdError;
import com.lorvelix.utils.LogUtils;

class InitLoginCallback extends ImRequestCallback {

    final LoginEngine engine;
    final boolean autoLogin;

    InitLoginCallback(final LoginEngine engine, long msid, final boolean autoLogin) {
        super(msid);
        this.engine = engine;
        this.autoLogin = autoLogin;
    }

    @Override
    public void onResponse(Object obj) {
        qd_mailer qm = (qd_mailer) obj;

        InitLoginResp resp = new InitLoginResp(qm);
        LogUtils.log(LoginEngine.TAG, resp.toString());

        engine.sendLoginReq(resp.serverRam, autoLogin);
    }

    @Override
    public void onError(Object obj) {
        // The error object is cast to QdError, and only its id is logged.
        QdError error = (QdError) obj;
        LogUtils.log(LoginEngine.TAG, "qerror id:" + error.errorId);

        if (engine.autoLoginInProgress) {
            engine.autoLoginInProgress = false;
        }
        engine.loggingIn = false;
        engine.setNeedOperationLogin(autoLogin);
    }

    @Override
    public void onTimeout() {
        if (engine.autoLoginInProgress) {
            engine.autoLoginInProgress = false;
        }
        engine.loggingIn = false;
        engine.setNeedOperationLogin(autoLogin);
    }
}
