/*
 * Drives the IM login. A dispatch request over HTTP yields message router addresses, a socket is
 * opened to one of them, and a two-step handshake, InitLoginReq and then LoginReq carrying the
 * server's serverRam, runs through MsgSender, with this package's callbacks updating the engine's
 * flags. The singleton's loggedIn, loggingIn, autoLoginInProgress and loginRetryCount are shared
 * with those callbacks, and the "is_need_operation_login" preference decides whether autoLogin
 * does a full login or a reconnect. After a successful login, syncLocalData resends pending work.
 */
package com.lorvelix.group;

import android.os.Build;
import android.text.TextUtils;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.campus.CampusUrls;
import com.lorvelix.campus.QDApplication;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.components.common.model.MsgDispatcher;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.ReceiptMsg;
import com.lorvelix.db.bean.SnapCaptureMsg;
import com.lorvelix.db.bean.User;
import com.lorvelix.db.dao.ConfigDataDAO;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.db.dao.ReceiptMsgDAO;
import com.lorvelix.db.dao.SnapCaptureMsgDAO;
import com.lorvelix.db.dao.SnapshotDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.dispatch.SocketCallback;
import com.lorvelix.entity.DispatchInfo;
import com.lorvelix.im.ConnectManager;
import com.lorvelix.im.ConnectionThread;
import com.lorvelix.im.MessageCounter;
import com.lorvelix.im.MsgSender;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.MailBoxCache;
import com.lorvelix.model.NetworkStateManager;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.DispatchRequest;
import com.lorvelix.protocol.model.InitLoginReq;
import com.lorvelix.protocol.model.LoginReq;
import com.lorvelix.b.upload.UploadManager;
import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.RandomUtil;
import com.lorvelix.utils.SystemUtils;

import java.util.List;

public class LoginEngine {

    static final String TAG = LoginEngine.class.getSimpleName();
    private static volatile LoginEngine instance = null;

    /**
     * Index into the cached router list for the next reconnect; onSocketConnectFailed advances it
     * and wraps it to 0 when it runs past the list.
     */
    private int routerIndex;

    public boolean loggedIn = false;
    public boolean loggingIn = false;
    boolean autoLoginInProgress = false;  // auto login in progress
    int loginRetryCount = 0;
    /**
     * Time in milliseconds of the last auto login that got past the throttle in doAutoLogin.
     */
    private long lastAutoLoginTime = 0 ;

    private LoginEngine() {

    }

    /**
     * Double-checked locking on the volatile field, so the lock is taken only until the instance
     * exists.
     */
    public static LoginEngine getInstance() {
        if (instance != null)
            return instance;
        else {
            synchronized (LoginEngine.class) {
                if (instance == null) {
                    instance = new LoginEngine();
                }

                return instance;
            }
        }
    }

    /**
     * The preference defaults to true when unset, so with no stored value a full login with
     * isOperate false runs; otherwise doAutoLogin gets true as isNeedAlert and isOperate as
     * fromBackup.
     */
    public void autoLogin(boolean isOperate) {
        if(NetworkConfig.getInstance().getBoolean("is_need_operation_login", true)){
            login(false);
        }else{
            doAutoLogin(true, isOperate);
        }
    }

    /**
     * Any open connection is halted first. Without a current user or jid the attempt ends at once,
     * storing the preference from isOperate and never reaching the dispatch request.
     */
    public void login(final boolean isOperate) {

        // close connection
        disconnect();
        loggingIn = true;

        if(UserSession.getCurrentUser() == null || TextUtils.isEmpty(UserSession.getCurrentUser().jid)) {
            // but you haven't login before
            loggingIn = false;
            setNeedOperationLogin(isOperate);
            return;
        }

        requestDispatch(isOperate);
    }

    public void disconnect() {
        loggedIn = false;

        if (ConnectManager.getInstance().connection != null) {
            ConnectManager.getInstance().connection.halt();
            ConnectManager.getInstance().connection = null;
        }
    }

    /**
     * Requires a current user; the DispatchCallback carries isOperate as its autoLogin flag to the
     * reset and login steps.
     */
    private void requestDispatch(final boolean isOperate) {

        DispatchRequest dispatchRequest = new DispatchRequest();
        dispatchRequest.getDispatchInfo(NetworkStateManager.getInstance().getNetworkState(), UserSession.getCurrentUser().jid, new DispatchCallback(this, isOperate));
    }

    /**
     * Without network it only schedules the next reconnect. With a user it throttles, halts any
     * connection and reopens the user database, then either requests a dispatch or connects to the
     * cached router at routerIndex.
     */
    public void doAutoLogin(final boolean isNeedAlert, final boolean fromBackup) {

        if (!NetworkStateManager.getInstance().isNetworkAvailable()) {

            LogUtils.error(TAG, "doAutoLoginReq----scheduleReconnect");
            ConnectManager.getInstance().scheduleNextReconnect();
            LogUtils.log(TAG, "Net is not connected. so needn't auto login.");
            DebugLog.log("LoginEngine doAutoLoginReq net is not connected. so needn't auto login.");

        } else {

            LogUtils.error(TAG, "doAutoLoginReq----getCurUser");
            User user = UserSession.getCurrentUser();
            if (user == null || TextUtils.isEmpty(user.jid)) {
                LogUtils.log(TAG, "user is null");

            } else {

                long curTime = System.currentTimeMillis();
                // Skips a call that comes while an auto login is in progress and under 60000 ms
                // after the last one, setting a reconnect alarm of 60000 instead: with the last
                // start at 0 ms, a call at 30000 returns here, while one at 61000 goes on even if
                // the flag is still set.
                if(autoLoginInProgress && (curTime- lastAutoLoginTime)<60000L ){
                    DebugLog.log("LoginEngine doAutoLoginReq is doing, so do nothing.");
                    ConnectManager.getInstance().setReconnectAlarm(60000);
                    return;
                }
                lastAutoLoginTime = curTime;

                loggedIn = false;

                if (ConnectManager.getInstance().connection != null) {
                    LogUtils.error(TAG, "doAutoLoginReq----disConnect");
                    ConnectManager.getInstance().connection.halt();
                    ConnectManager.getInstance().connection = null;
                }

                LogUtils.error(TAG, "doAutoLoginReq----init");
                IMDBHelper.init(QDApplication.getContext(), user.jid);
                LogUtils.error(TAG, "doAutoLoginReq----init---end");

                DebugLog.log("LoginEngine doAutoLoginReq ");

                autoLoginInProgress = true;

                boolean isRetry = false;
                // loginRetryCount is raised by LoginCallback on each success; reaching 5 resets it
                // and makes this call request a fresh dispatch.
                if (loginRetryCount >= 5) {
                    isRetry = true;
                    loginRetryCount = 0;
                }

                if (fromBackup || isRetry) {
                    requestDispatch(isNeedAlert);
                } else {

                    DispatchInfo di = (DispatchInfo) NetworkConfig.getInstance().getObject("dispatch", DispatchInfo.class);
                    if (di != null && !di.msgRouters.isEmpty()) {

                        // routerIndex can run past the cached list, for example after a new
                        // dispatch stores fewer routers, so it wraps to 0 here.
                        if (routerIndex >= di.msgRouters.size()) {
                            routerIndex = 0;
                        }
                        DispatchInfo.DispatchEntity dispatch = di.msgRouters.get(routerIndex);
                        SocketCallback sc = new SocketCallback(new ConnectLoginCallback(this, isNeedAlert));

                        ConnectManager.getInstance().connection = new ConnectionThread(sc, dispatch.ip, dispatch.port);
                    } else {
                        requestDispatch(isNeedAlert);
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the engine; a random six-digit value is passed to InitLoginReq, and the
     * mailer serial ties the reply to InitLoginCallback.
     */
    final synchronized void sendLoginRequest(final boolean mustChangePwd) {

        LogUtils.log(TAG, "execute do login req");

        InitLoginReq req = new InitLoginReq(RandomUtil.randomDigits(6));

        MsgSender.getInstance().enqueue(true, false, req, new InitLoginCallback(this, req.getMailerSerial(), mustChangePwd));

    }

    /**
     * Stores the inverse of its argument under "is_need_operation_login": false writes true, and
     * true writes false.
     */
    final void setNeedOperationLogin(final boolean mustChangePwd){

        if(!mustChangePwd) {
            NetworkConfig.getInstance().setBoolean("is_need_operation_login", true);
        }else{
            NetworkConfig.getInstance().setBoolean("is_need_operation_login", false);
        }
    }

    /**
     * Second handshake step, called by InitLoginCallback with the server's serverRam; it reads the
     * current user's password and jid, so a current user must be set.
     */
    void sendLoginReq(String serverRam, final boolean mustChangePwd) {

        String usePwd = UserSession.getCurrentUser().pwd;
        String deviceId = SystemUtils.getDeviceId(QDApplication.getContext());
        int networkType = NetworkStateManager.getInstance().getNetworkState();
        String version = CampusUrls.getVersion();

        String deviceBrand = Build.BRAND;
        String loginJid = UserSession.getCurrentUser().jid;
        LoginReq loginReq = new LoginReq(serverRam, usePwd, deviceId, "1001", networkType, "android",
                "android", version, mustChangePwd, deviceBrand, loginJid);
        MsgSender.getInstance().enqueue(true, false, loginReq, new LoginCallback(this, loginReq.getMailerSerial(), mustChangePwd, deviceId));
    }

    /**
     * Runs from LoginCallback after a success, with autoLogin as isNeedAlert. Stored receipts and
     * snap capture messages of the listed types are sent again; their rows are deleted only when
     * ReceiptDeleteCallback or SnapCaptureDeleteCallback gets a server response.
     */
    final void syncLocalData(boolean isNeedAlert) {

        int unReadCount = MailBoxDAO.getUnreadCount();
        MessageCounter.getInstance().setMsgNum(unReadCount);

        HandlerRegistry.getInstance().quitHandler.trigger();

        GroupEngine.getInstance().enabled = false;

        //update msg status to failed after login success
        QdOneMsgDAO.updateStatusToFailed();
        MailBoxDAO.updateStateToFailed();
        QdGroupMsgDAO.updateStatusToFailed();

        //recieve msg
        MessageManager.getInstance().gettingMessages = false;
        MessageManager.getInstance().getMessages(ConfigDataDAO.queryClientReadId(),20);

        //local data sync
        GroupEngine.getInstance().clearPending();
        GroupEngine.getInstance().loadGroups(!isNeedAlert, true, null);
        UploadManager.getInstance().restartUploadTask();
        MsgDispatcher.getInstance().getAllMsg();
        List<ReceiptMsg> all = ReceiptMsgDAO.queryAll();
        if(all != null){
            for(int i = 0 ; i < all.size() ; i ++){
                ReceiptMsg r = all.get(i);
                // Only receipts of this type are resent; the others stay in the table untouched.
                if(r._msgtype == 100122003){
                    MessageManager.getInstance().sendReceiptMsg(r);
                }
            }
        }


        // 重置快照 发送状态
        SnapshotDAO.reSetSendState();
        MailBoxDAO.resetSendState();
        SnapSender.getInstance().reloadSnapRecords();
        SnapSender.getInstance().retryDownloadTasks();


        List<SnapCaptureMsg> capturemsgs = SnapCaptureMsgDAO.queryAll();
        if(capturemsgs != null){
            for(int i = 0 ; i < capturemsgs.size() ; i ++){
                SnapCaptureMsg r = capturemsgs.get(i);
                if(r._msgtype == 1001328
                        || r._msgtype == 1001324
                        || r._msgtype == 1001325
                        || r._msgtype == 1030
                        || r._msgtype == 1026
                        || r._msgtype == 1027){
                    MessageManager.getInstance().sendSnapCaptureMsg(r);
                }
            }
        }

    }

    /**
     * Tries the next cached router, and once the index passes the end of the list it wraps to 0
     * and doAutoLogin requests a fresh dispatch. With three routers, a failure at index 2 makes it
     * 3, so the index resets and a new dispatch is requested. Nothing happens when no dispatch is
     * cached.
     */
    public void onSocketConnectFailed() {
        LogUtils.log(TAG, "doSocketConnectFailed...");
        DebugLog.log("doSocketConnectFailed..");

        routerIndex++;

        boolean isNeedShowLogin = NetworkConfig.getInstance().getBoolean("is_need_operation_login", true);

        DispatchInfo di = (DispatchInfo) NetworkConfig.getInstance().getObject("dispatch", DispatchInfo.class);
        if (di != null) {
            if (routerIndex < di.msgRouters.size()) {
                doAutoLogin(isNeedShowLogin, false);
            } else {
                routerIndex = 0;
                doAutoLogin(isNeedShowLogin, true);
            }
        }
    }

    /**
     * Passing false makes "is_need_operation_login" true, so the next autoLogin does a full login;
     * the callback, if any, gets onResp(null) after the caches are cleared.
     */
    public void logout(ResponseCallback callback){
        setNeedOperationLogin(false);

        UserSession.logout();
        UserInfoCache.getInstance().clearCache();
        GroupInfoCache.getInstance().clear();
        MailBoxCache.getInstance().clearMailBoxes();
        MessageCounter.getInstance().setPendingNum(0);

        if(callback != null)
            callback.onResp(null);
    }


}
