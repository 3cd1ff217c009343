/*
 * Base for service requests. A subclass fills requestBytes, and encode places them with serviceId
 * in a qd_service_req, then wraps that in a qd_request and a qd_mailer. It runs the bytes through
 * Rc4 with the current key and returns the addLen result.
 */
package com.lorvelix.protocol.model;

import okio.ByteString;

import campus.protocol.messages.qd_mailer;
import campus.protocol.messages.qd_request;
import campus.protocol.messages.qd_service_req;

import com.lorvelix.protocol.codec.Rc4;
import com.lorvelix.protocol.base.MsgReq;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

public abstract class ServiceReq extends MsgReq {

    private static final String TAG = ServiceReq.class.getSimpleName();

    /**
     * Kept only when the no-argument constructor is used; the other constructor replaces it.
     */
    private String serviceId = "10000001";
    /**
     * Must be set before encode runs, which wraps it with ByteString.of.
     */
    protected byte[] requestBytes;

    public ServiceReq() {
        super(100007, null);
    }

    public ServiceReq(String serviceid) {
        super(100007, null);
        this.serviceId = serviceid;
    }

    @Override
    public byte[] encode() {
        qd_service_req.Builder builder = new qd_service_req.Builder().service_id(serviceId)
                .request(ByteString.of(requestBytes));
        qd_request qdreq = new qd_request.Builder().qd_service(builder.build()).build();
        byte[] buffer = qd_mailer.ADAPTER.encode(encodeReq(TAG, qdreq));
        byte[] newbuf = Rc4.decrypt(buffer, RC4Key.getInstance().curKey);
        return addLen(newbuf);
    }

    /**
     * The dump check excludes 100007, the same value both constructors hand to MsgReq.
     */
    protected qd_mailer encodeReq(String tag, qd_request qdreq) {
        qd_mailer qdmailer = Protocol.composeQdMailer(mailerSerial, qdreq, mailerType, senderJid);
        // service mailers are not dumped
        if (mailerType != 100007) {
            dumpReqStr(tag, qdmailer.toString());
        }
        return qdmailer;
    }

}
