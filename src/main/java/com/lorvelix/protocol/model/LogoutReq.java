/*
 * Builds the logout request. encode wraps the reason in a qd_logout_req inside a qd_request and
 * lets encodeReq compose the qd_mailer. It then encodes the mailer to bytes, runs them through Rc4
 * with the current key and returns the addLen result.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.qd_logout_req;
import campus.protocol.messages.qd_mailer;
import campus.protocol.messages.qd_request;

import com.lorvelix.protocol.codec.Rc4;
import com.lorvelix.protocol.base.MsgReq;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

public class LogoutReq extends MsgReq {
    private static final String TAG = LogoutReq.class.getSimpleName();

    private String reason;

    public LogoutReq(String reason) {
        // No sender jid is given here, unlike UpdateUserReq, which passes selfJid in this
        // position.
        super(100002, null);
        this.reason = reason;
    }

    @Override
    public byte[] encode() {
        qd_logout_req req = new qd_logout_req.Builder().reason(reason)
                .build();

        qd_request qdreq = new qd_request.Builder().qd_logout(req).build();
        byte[] buffer = qd_mailer.ADAPTER.encode(encodeReq(TAG, qdreq));
        // RC4 applies the same keystream in both directions, so this call scrambles the plain
        // mailer bytes with the key RC4Key holds at encode time.
        byte[] newbuf = Rc4.decrypt(buffer, RC4Key.getInstance().curKey);
        byte[] request = addLen(newbuf);

        return request;
    }

    /**
     * Same override as in ServiceReq and UpdateUserReq; a change here does not reach them.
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
