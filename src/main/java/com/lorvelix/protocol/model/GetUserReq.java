/*
 * Builds the encrypted request for one user's profile by JID, using the QD_GET_USER_REQ code that
 * QdMailerType marks deprecated. encode wraps a qd_get_user_req in a qd_request and a qd_mailer,
 * passes the bytes through Rc4.decrypt with RC4Key.curKey and frames them with addLen. The sender
 * JID given to MsgReq is null, so the target JID travels only in the body.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.qd_get_user_req;
import campus.protocol.messages.qd_mailer;
import campus.protocol.messages.qd_request;

import com.lorvelix.protocol.codec.Rc4;
import com.lorvelix.protocol.base.MsgReq;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.QdMailerType;
import com.lorvelix.protocol.base.RC4Key;

public class GetUserReq extends MsgReq {

    private static final String TAG = GetUserReq.class.getSimpleName();

    private String userJid = null;

    public GetUserReq(String userJid) {
        super(QdMailerType.QD_REQUEST.QD_GET_USER_REQ, null);
        this.userJid = userJid;
    }

    @Override
    public byte[] encode() {
        qd_get_user_req req = new qd_get_user_req.Builder()
                .user_jid(userJid)
                .build();
        qd_request qdReq = new qd_request.Builder().qd_get_user(req).build();
        return addLen(Rc4.decrypt(qd_mailer.ADAPTER.encode(encodeReq(TAG, qdReq)), RC4Key.getInstance().curKey));
    }

    protected qd_mailer encodeReq(String TAG, qd_request qdReq) {
        qd_mailer mailer = Protocol.composeQdMailer(mailerSerial, qdReq, mailerType, senderJid);
        if(mailerType != QdMailerType.QD_REQUEST.QD_SERVICE_REQ) {
            dumpReqStr(TAG, mailer.toString());
        }
        return mailer;
    }

}
