/*
 * Builds the first handshake packet, carrying the client random string. Encoding resets the shared
 * RC4Key.curKey to the default key, which drops any key left by an earlier login. The mailer
 * itself is passed through Rc4.decrypt with the default key directly, and it is framed with
 * addMagic instead of the addLen used by the other requests.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.qd_init_login_req;
import campus.protocol.messages.qd_mailer;
import campus.protocol.messages.qd_request;

import com.lorvelix.protocol.codec.Rc4;
import com.lorvelix.protocol.base.MsgReq;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.QdMailerType;
import com.lorvelix.protocol.base.RC4Key;

public class InitLoginReq extends MsgReq {

    private static String TAG = InitLoginReq.class.getSimpleName();

    private String ram = "";

    public InitLoginReq(String ram) {
        super(QdMailerType.QD_REQUEST.QD_INIT_LOGIN_REQ,null);
        this.ram = ram;
    }

    @Override
    public byte[] encode() {
        // 包体
        qd_init_login_req initLoginReq =
                new qd_init_login_req.Builder().client_ram(ram).build();
        // 请求
        qd_request qdReq =
                new qd_request.Builder().qd_init_login(initLoginReq).build();

        // After this reset, requests encoded before the next LoginReq.encode use the default key.
        RC4Key.getInstance().curKey = Protocol.getDefaultKey();

        return addMagic(Rc4.decrypt(qd_mailer.ADAPTER.encode(encodeReq(TAG,qdReq)), Protocol.getDefaultKey()));
    }

    protected qd_mailer encodeReq(String TAG, qd_request qdReq) {
        qd_mailer mailer = Protocol.composeQdMailer(mailerSerial, qdReq, mailerType, senderJid);
        if(mailerType != QdMailerType.QD_REQUEST.QD_SERVICE_REQ) {
            dumpReqStr(TAG, mailer.toString());
        }
        return mailer;
    }
}
