package com.lorvelix.dispatch;

import campus.protocol.messages.qd_mailer;
import campus.protocol.messages.qd_notify;

import com.lorvelix.callback.ImRequestCallback;
import com.lorvelix.db.dao.ConfigDataDAO;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.im.CallbackManager;
import com.lorvelix.im.ConnectManager;
import com.lorvelix.im.MsgSender;
import com.lorvelix.network.listener.SocketListener;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.model.QdError;
import com.lorvelix.utils.LogUtils;

/**
 * Listens on the IM socket. The connect is handed to the ConnectListener, which starts the login
 * handshake. Each frame is decoded to a qd_mailer: a notice is acted on (new messages are pulled,
 * the group's when the notice names a group, a relogin elsewhere kicks this one out, a reconnect
 * notice starts a new login), and an answer goes to the request callback waiting under its serial.
 */
public class SocketCallback implements SocketListener {

    private static final String TAG = "SocketCallback";

    public interface ConnectListener {
        void onConnected();
    }

    private final ConnectListener listener;

    public SocketCallback(ConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConnected() {
        if (listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void onData(byte[] bytes) {
        if (Protocol.isPingData(bytes)) {
            return;
        }
        qd_mailer mailer = Protocol.compostToMsg(bytes);
        if (mailer == null) {
            return;
        }
        if (mailer.notify_set != null) {
            onNotify(mailer.notify_set);
            return;
        }
        if (mailer.mailer_serial == null) {
            return;
        }
        MsgSender.getInstance().removePending(mailer.mailer_serial);
        ImRequestCallback callback = CallbackManager.getInstance().remove(mailer.mailer_serial);
        if (callback == null) {
            LogUtils.log(TAG, "no callback for serial " + mailer.mailer_serial);
            return;
        }
        Integer errorId = mailer.response_set != null && mailer.response_set.qd_error != null
                ? mailer.response_set.qd_error.qd_error_id : null;
        if (errorId != null && errorId != QdError.QD_RES_CODE.OK) {
            QdError error = new QdError();
            error.errorId = errorId;
            callback.onError(error);
        } else {
            callback.onResponse(mailer);
        }
    }

    private void onNotify(qd_notify notify) {
        if (notify.message_notify != null) {
            if (notify.message_notify.notify_content != null && notify.message_notify.notify_content.size() > 0) {
                // a group's new message: the notice names the group
                long gid = Long.parseLong(notify.message_notify.notify_content.utf8());
                GroupEngine.getInstance().getGroupMsg(gid, ConfigDataDAO.queryGroupReadId(gid), 0, null);
            } else {
                MessageManager.getInstance().getMessages(ConfigDataDAO.queryClientReadId(), 20);
            }
        } else if (notify.relogin_notify != null) {
            LogUtils.log(TAG, "logged in elsewhere: " + notify.relogin_notify.new_login_ip);
            LoginEngine.getInstance().disconnect();
            HandlerRegistry.getInstance().kickoutHandler.trigger();
        } else if (notify.reconnect_notify != null) {
            LoginEngine.getInstance().disconnect();
            LoginEngine.getInstance().doAutoLogin(false, true);
        }
    }

    private boolean closed;

    /**
     * A connection reports its close more than once (halt, then the end of its read loop): only
     * the first counts, so that a halted connection can't log out the one that replaced it.
     */
    @Override
    public synchronized void onClosed() {
        if (closed) {
            return;
        }
        closed = true;
        LoginEngine.getInstance().loggedIn = false;
        ConnectManager.getInstance().onDisconnected();
    }
}
