/*
 * Builds the encrypted one-to-one message packet. encode fills a qd_deliver_message_req and wraps
 * it in a qd_request. Through encodeReq it then becomes a qd_mailer carrying the serial, type and
 * sender. The encoded mailer is passed through Rc4.decrypt with the shared RC4Key.curKey and
 * framed with addLen. Because the key is read at encode time, the bytes depend on whichever key
 * the last login step stored there.
 */
package com.lorvelix.protocol.model;

import okio.ByteString;

import campus.protocol.messages.qd_deliver_message_req;
import campus.protocol.messages.qd_mailer;
import campus.protocol.messages.qd_request;

import com.lorvelix.protocol.codec.Rc4;
import com.lorvelix.protocol.base.MsgReq;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.QdMailerType;
import com.lorvelix.protocol.base.RC4Key;

public class DeliverMessageReq extends MsgReq {

    private static final String TAG = DeliverMessageReq.class.getSimpleName();

    private String receiverJid = null; // 接收者id

    private int messageType = 0; // 消息类型

    private ByteString messageBody = null; // 包content

    private ByteString messageExtra = null; //包content额外信息

    private boolean store = true; // 是否存储

    /**
     * messageExtra must not be null, because ByteString.encodeUtf8 rejects a null string. An empty
     * string still produces an empty ByteString, which is sent.
     */
    public DeliverMessageReq(String receiverJid, int messageType,
                             ByteString messageBody, String messageExtra,boolean store,String senderJid) {
        super(QdMailerType.QD_REQUEST.QD_DELIVER_MESSAGE_REQ, senderJid);
        this.receiverJid = receiverJid;
        this.messageType = messageType;
        this.messageBody = messageBody;
        this.messageExtra = ByteString.encodeUtf8(messageExtra);
        this.store = store;
    }

    /**
     * Convenience form with a different argument order (content, extra, type, sender, receiver)
     * that always sets store to true.
     */
    public DeliverMessageReq(byte[] content,String extra,int type,String from, String to){
        this(to,type,ByteString.of(content),extra,true,from);
    }

    @Override
    public byte[] encode() {
        qd_deliver_message_req.Builder reqBuilder = new qd_deliver_message_req.Builder()
                .receiver_jid(receiverJid)
                .message_type(messageType)
                .message_body(messageBody)
                .message_extra(messageExtra)
                .store(store);

        qd_request qdReq = new qd_request.Builder().qd_deliver_message(reqBuilder.build()).build();
        return addLen(Rc4.decrypt(qd_mailer.ADAPTER.encode(encodeReq(TAG, qdReq)), RC4Key.getInstance().curKey));
    }

    protected qd_mailer encodeReq(String TAG, qd_request qdReq) {
        qd_mailer mailer = Protocol.composeQdMailer(mailerSerial, qdReq, mailerType, senderJid);
        // Logging is skipped only when mailerType equals QD_SERVICE_REQ, and both constructors
        // pass QD_DELIVER_MESSAGE_REQ instead.
        if(mailerType != QdMailerType.QD_REQUEST.QD_SERVICE_REQ) {
            dumpReqStr(TAG, mailer.toString());
        }
        return mailer;
    }

}
