/*
 * Handles the response to a send request. It parses the response body as JSON, stores a one-to-one
 * message record and a mailbox entry under the returned message id, and then answers the caller
 * with true. A null request, a body that does not parse, or a request error all end in
 * onError(null).
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.message.content.PathContent;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.JsonUtils;

import org.json.JSONObject;

class MessageSendCallback implements RequestCallback {
    final SnapSender owner;
    final int peerUid;
    final PathContent message;
    final String content;
    final ResponseCallback callback;
    MessageSendCallback(SnapSender sender, int uid, PathContent msg, String content, ResponseCallback cb) {
        owner = sender;
        peerUid = uid;
        message = msg;
        this.content = content;
        callback = cb;
    }

    @Override
    public void onRequestDone(BaseRequest request) {
        if (request != null) {
            JSONObject data = JsonUtils.toJsonObject(request.getResponseData());
            if (data != null) {
                // This is in seconds, not milliseconds, and both saved records use it so they
                // carry the same time.
                long time = System.currentTimeMillis() / 1000;
                // optString gives an empty string when msgid is absent, so the records are still
                // saved in that case.
                String msgId = data.optString("msgid");

                QdOneMsgDAO.save(MailMessageFactory.createTypedOneMsg(peerUid, msgId, message.toContent(), true,
                        "-10000", 1, time, content));

                MailBoxDAO.saveOrUpdate(MailMessageFactory.createMassMail(time, msgId, peerUid, 1), 0);

                if (callback != null) {
                    callback.onResp(true);
                }

            } else {
                if (callback != null) {
                    callback.onError(null);
                }
            }
        } else {
            if (callback != null) {
                callback.onError(null);
            }
        }
    }

    @Override
    public void onRequestError(BaseRequest request) {
        if (callback != null) {
            callback.onError(null);
        }
    }
}
