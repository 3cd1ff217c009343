/*
 * Handles the reply to the second login step sent by LoginEngine.sendLoginReq. On success it
 * installs and stores the session key, marks the engine logged in, notifies ConnectManager,
 * reopens the per-user database, marks unsent messages as failed and hands off to
 * LoginEngine.syncLocalData. On error or timeout it clears the login flags, and error 1017 also
 * triggers the kickout handler.
 */
package com.lorvelix.group;

import campus.protocol.messages.qd_mailer;

import com.lorvelix.callback.ImRequestCallback;
import com.lorvelix.campus.QDApplication;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.User;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.db.dao.UserDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.im.ConnectManager;
import com.lorvelix.model.UserSession;
import com.lorvelix.protocol.base.RC4Key;
import com.lorvelix.protocol.model.LoginResp;
import com.lorvelix.protocol.model.QdError;
import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.utils.LogUtils;

class LoginCallback extends ImRequestCallback {

    final LoginEngine engine;
    final boolean autoLogin;
    final String deviceId;

    LoginCallback(final LoginEngine engine, long msid, boolean mustChangePwd, String deviceId) {
        super(msid);
        this.engine = engine;
        // The mustChangePwd argument is stored as autoLogin and drives both the preference written
        // below and the syncLocalData call.
        this.autoLogin = mustChangePwd;
        this.deviceId = deviceId;
    }

    @Override
    public void onResponse(Object obj) {
        // login ok
        LogUtils.log(LoginEngine.TAG, "login success");
        LoginResp resp = new LoginResp((qd_mailer) obj);
        // The session key is put in RC4Key for the live connection and also persisted with the
        // user. It is put before loggedIn is set: from then on the write thread sends the queued
        // requests, ciphered with RC4Key.
        RC4Key.getInstance().curKey = resp.sessionKey;
        engine.loggedIn = true;
        engine.loggingIn = false;

        // Both branches amount to setNeedOperationLogin(autoLogin): with autoLogin true the stored
        // "is_need_operation_login" becomes false, so the next LoginEngine.autoLogin takes
        // doAutoLogin; with false it becomes true and the next call does a full login.
        if(!autoLogin) {
            engine.setNeedOperationLogin(false);
        }else {
            engine.setNeedOperationLogin(true);
        }

        engine.autoLoginInProgress = false;
        // Each success adds one; once the count reaches 5, doAutoLogin resets it and requests a
        // fresh dispatch instead of reusing the cached router.
        engine.loginRetryCount += 1;
        ConnectManager.getInstance().onConnected();

        // Assumes a current user is set.
        User user = UserSession.getCurrentUser();
        user.sessionKey = resp.sessionKey;
        user.deviceId = deviceId;
        UserDAO.updateUser(user);

        DebugLog.log("jid :" + resp.senderJid + "login succ.");

        // The IM database is initialised for the user's jid before the message and mailbox tables
        // are updated below.
        IMDBHelper.init(QDApplication.getContext(), user.jid);

        // update the state that if have sent before login
        QdOneMsgDAO.updateStatusToFailed();
        QdGroupMsgDAO.updateStatusToFailed();
        MailBoxDAO.updateStateToFailed();
        HandlerRegistry.getInstance().blacklistHandler.dispatch(null);

        engine.syncLocalData(autoLogin);

    }

    @Override
    public void onError(Object obj) {
        QdError error = (QdError) obj;
        // Only the error path clears loggedIn; onTimeout leaves it unchanged.
        engine.loggedIn = false;

        if (engine.autoLoginInProgress) {
            engine.autoLoginInProgress = false;
        }
        engine.loggingIn = false;
        engine.setNeedOperationLogin(autoLogin);

        LogUtils.log(LoginEngine.TAG, "login error isAutoLogin : " + autoLogin + "; errorId:" + error.toString());
        DebugLog.log("login error isAutoLogin : " + autoLogin + "; errorId:" + error.toString());

        // For error 1017 the preference is forced to need operation login, overriding the generic
        // store above, and when autoLogin is set the user session is also logged out.
        if (error.errorId == 1017) {
            HandlerRegistry.getInstance().kickoutHandler.trigger();
            engine.setNeedOperationLogin(false);
            if(autoLogin){
                UserSession.logout();
            }

        }
        if (autoLogin){
            if(error.errorId != 1015
                    && error.errorId != 1012
                    && error.errorId == 1005){
            }
        }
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
