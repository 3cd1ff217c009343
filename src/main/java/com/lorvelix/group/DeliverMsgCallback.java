/*
 * Completes the send of one one-to-one message over the IM socket. Every outcome writes the
 * message row and its mailbox entry, builds a mail JSON through MessageManager.buildMailJson and
 * dispatches it on the topic handler. Timeout, error and a nonzero ret all store status 2 with
 * timestamp -1 for the row and status 2 in the mailbox, while a zero ret stores status 1 with the
 * server timestamp. The optional listener gets onResp with the row id on success and onError
 * otherwise.
 */
package com.lorvelix.group;

import campus.protocol.messages.qd_mailer;

import com.lorvelix.callback.ImRequestCallback;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.protocol.model.DeliverMessageResp;
import com.lorvelix.utils.LogUtils;

import org.json.JSONObject;

class DeliverMsgCallback extends ImRequestCallback {

    final MessageManager owner;
    final QdOneMsg qdOneMsg;
    final ResponseCallback listener;

    DeliverMsgCallback(final MessageManager owner, long msid, long sequence, QdOneMsg qdOneMsg, final ResponseCallback listener) {
        super(msid, sequence);
        this.owner = owner;
        this.qdOneMsg = qdOneMsg;
        this.listener = listener;
    }

    @Override
    public void onTimeout() {
        // msgRowId comes from ImRequestCallback; the timeout path writes the same failure values
        // as the other failure branches, so a timed-out message looks the same as a rejected one.
        QdOneMsgDAO.updateMsgStatus(msgRowId, 2, -1);
        MailBoxDAO.updateInfo(qdOneMsg.jid, 0, msgRowId, 0, 2);
        JSONObject object = owner.buildMailJson(qdOneMsg.jid, msgRowId, 2);
        if (listener != null) {
            listener.onError(object);
        }

        HandlerRegistry.getInstance().topicHandler.dispatch(object);
    }

    @Override
    public void onResponse(Object e) {

        // The response object is cast to qd_mailer, so any other type fails here with a
        // ClassCastException.
        DeliverMessageResp resp = new DeliverMessageResp((qd_mailer) e);

        LogUtils.log(MessageManager.TAG, "res.ret >>> " + resp.ret);

        if (resp.ret != 0) {

            // update msg table, current msg state to failed
            QdOneMsgDAO.updateMsgStatus(msgRowId, 2, -1);

            //update mailboxes table, current conversation list state and text ,because the deliver failed
            MailBoxDAO.updateInfo(qdOneMsg.jid, 0, msgRowId, 0, 2);

            JSONObject object = owner.buildMailJson(qdOneMsg.jid, msgRowId, 2);
            if (listener != null)
                listener.onError(object);
            HandlerRegistry.getInstance().topicHandler.dispatch(object);

        } else {

            // serverTimestamp is narrowed to int with intValue and the same value goes into both
            // the message row and the mailbox entry.
            QdOneMsgDAO.updateMsgStatus(msgRowId, 1, resp.serverTimestamp.intValue());
            MailBoxDAO.updateInfo(qdOneMsg.jid, 0, msgRowId, resp.serverTimestamp.intValue(), 1);

            // On success the listener receives the row id rather than the JSON, and it is told
            // before the dispatch; the failure branches build the JSON first.
            if (listener != null)
                listener.onResp(msgRowId);

            JSONObject object = owner.buildMailJson(qdOneMsg.jid, msgRowId, 1);
            HandlerRegistry.getInstance().topicHandler.dispatch(object);
        }
    }

    @Override
    public void onError(Object e) {

        // Unlike the timeout and ret failure paths, the listener's onError receives null here, and
        // it is called before the database is updated.
        if (listener != null)
            listener.onError(null);

        //update msg table, current msg state to failed
        QdOneMsgDAO.updateMsgStatus(msgRowId, 2, -1);

        //update mailboxes table, current conversation list state and text
        MailBoxDAO.updateInfo(qdOneMsg.jid, 0, msgRowId, 0, 2);

        JSONObject object = owner.buildMailJson(qdOneMsg.jid, msgRowId, 2);
        HandlerRegistry.getInstance().topicHandler.dispatch(object);
    }
}
