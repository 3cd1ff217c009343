/*
 * Handles the three outcomes of sending one group message: timeout, server reply and transport
 * error. Each path first writes the message and mailbox status through the DAOs, then tells the
 * caller's ResponseCallback, then broadcasts a status JSON from GroupEngine.buildMailStatusJson to
 * the registry's topic handler, so listeners see a state that is already stored.
 */
package com.lorvelix.group;

import campus.protocol.messages.qd_mailer;

import com.lorvelix.callback.ImRequestCallback;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.protocol.codec.Defaults;
import com.lorvelix.protocol.model.GroupDeliverMessageResp;
import com.lorvelix.utils.LogUtils;

import org.json.JSONObject;

/**
 * Tracks one outgoing group message by its row id (msgRowId). Every outcome updates the message row and the
 * mailbox entry, then notifies the caller and topic listeners. Status 1 is written on success and
 * 2 on any failure.
 */
class GroupMsgDeliverTask extends ImRequestCallback {
    final GroupEngine manager;
    final QdGroupMsg message;
    final ResponseCallback callback;

    GroupMsgDeliverTask(GroupEngine manager, long serial, long msgRowId, QdGroupMsg message, ResponseCallback callback) {
        // msgRowId goes to the base class, and every path below uses it to find the stored
        // message.
        super(serial, msgRowId);
        this.manager = manager;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onTimeout() {
        LogUtils.log(GroupEngine.TAG, "deliver group msg onTimeout");
        // Writes status 2 with 0 and then again with -1 in the third argument, so the row ends
        // with -1 there; the error path writes only the 0 version.
        QdGroupMsgDAO.updateMsgStatus(msgRowId, 2, 0);
        // Mailbox entry keyed by the group id string; 0 is passed where success passes the server
        // timestamp.
        MailBoxDAO.updateInfo(String.valueOf(message.gid), 1, msgRowId, 0, 2);
        QdGroupMsgDAO.updateMsgStatus(msgRowId, 2, -1);
        JSONObject ret = manager.buildMailStatusJson(message.gid, msgRowId, 2);
        // Timeout and a nonzero ret hand the caller the status JSON; the error path hands it null.
        if (callback != null) {
            callback.onError(ret);
        }
        HandlerRegistry.getInstance().topicHandler.notifyStatus(ret);
    }

    @Override
    public void onResponse(Object inc) {
        LogUtils.log(GroupEngine.TAG, "deliver group msg resp");
        GroupDeliverMessageResp resp = new GroupDeliverMessageResp((qd_mailer) inc);
        LogUtils.log(GroupEngine.TAG, "res ret  >>> " + resp.ret);
        // Any ret other than 0 counts as failure and repeats the timeout writes.
        if (resp.ret != 0) {
            QdGroupMsgDAO.updateMsgStatus(msgRowId, 2, 0);
            MailBoxDAO.updateInfo(String.valueOf(message.gid), 1, msgRowId, 0, 2);
            QdGroupMsgDAO.updateMsgStatus(msgRowId, 2, -1);
            JSONObject ret = manager.buildMailStatusJson(message.gid, msgRowId, 2);
            if (callback != null) {
                callback.onError(ret);
            }
            HandlerRegistry.getInstance().topicHandler.notifyStatus(ret);

        } else {
            // Success stores the server's timestamp on both the message row and the mailbox entry,
            // with status 1.
            QdGroupMsgDAO.updateMsgStatus(msgRowId, 1, resp.timestamp);
            MailBoxDAO.updateInfo(String.valueOf(message.gid), 1, msgRowId, resp.timestamp, 1);
            if (callback != null) {
                // The caller receives the row id rather than the status JSON.
                callback.onResp(msgRowId);
            }
            JSONObject ret = manager.buildMailStatusJson(message.gid, msgRowId, 1);
            HandlerRegistry.getInstance().topicHandler.notifyStatus(ret);
        }
    }

    @Override
    public void onError(Object inc) {
        LogUtils.log(GroupEngine.TAG, "deliver group msg onError");
        // Unlike the other paths, the mailbox key and status JSON here use the gid passed through
        // Defaults.longOrDefault.
        long mailId = Defaults.longOrDefault(Long.valueOf(message.gid));
        QdGroupMsgDAO.updateMsgStatus(msgRowId, 2, 0);
        MailBoxDAO.updateInfo(String.valueOf(mailId), 1, msgRowId, 0, 2);
        if (callback != null) {
            callback.onError(null);
        }
        JSONObject ret = manager.buildMailStatusJson(mailId, msgRowId, 2);
        HandlerRegistry.getInstance().topicHandler.notifyStatus(ret);
    }
}
