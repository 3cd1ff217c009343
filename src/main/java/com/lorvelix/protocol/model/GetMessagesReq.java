/*
 * Builds the encrypted request for offline messages, starting at a message ID and optionally
 * limited by a count. Like the other qd requests, it goes from request body to qd_request to
 * qd_mailer, then through Rc4.decrypt with RC4Key.curKey and addLen framing. The constructor
 * passes null as the sender JID to MsgReq.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.qd_get_messages_req;
import campus.protocol.messages.qd_mailer;
import campus.protocol.messages.qd_request;

import com.lorvelix.protocol.codec.Rc4;
import com.lorvelix.protocol.base.MsgReq;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.QdMailerType;
import com.lorvelix.protocol.base.RC4Key;

public class GetMessagesReq extends MsgReq {

    private static final String TAG = GetMessagesReq.class.getSimpleName();

    private long messageId = 0; // 取得离线消息的ID

    private int messageIdOffset = 0; // 取得离线消息的条数

    public GetMessagesReq(long messageId,int messageIdOffset) {
        super(QdMailerType.QD_REQUEST.QD_GET_MESSAGES_REQ,null);
        this.messageId = messageId;
        this.messageIdOffset = messageIdOffset;
    }

    @Override
    public byte[] encode() {
        qd_get_messages_req.Builder reqBuilder = new qd_get_messages_req.Builder();
        reqBuilder.message_id(messageId);
        // A count of zero or below leaves message_id_offset unset. For example,
        // GetMessagesReq(500, 0) sends only message_id 500, while (500, 20) also sends an offset
        // of 20.
        if (messageIdOffset > 0) {
            reqBuilder.message_id_offset(messageIdOffset);
        }

        qd_request qdReq = new qd_request.Builder().qd_get_messages(reqBuilder.build()).build();
        return addLen(Rc4.decrypt(qd_mailer.ADAPTER.encode(encodeReq(TAG,qdReq)),RC4Key.getInstance().curKey));
    }

    protected qd_mailer encodeReq(String TAG, qd_request qdReq) {
        qd_mailer mailer = Protocol.composeQdMailer(mailerSerial, qdReq, mailerType, senderJid);
        if(mailerType != QdMailerType.QD_REQUEST.QD_SERVICE_REQ) {
            dumpReqStr(TAG, mailer.toString());
        }
        return mailer;
    }
}
