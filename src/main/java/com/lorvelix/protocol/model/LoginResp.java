/*
 * Builds a login result from a decoded qd_mailer. The constructor lets MsgResp take the mailer
 * first. It then copies the qd_login fields of the response set, plus the mailer's own sender_jid,
 * into public fields that callers read directly.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.qd_login_res;
import campus.protocol.messages.qd_mailer;

import com.lorvelix.protocol.codec.Defaults;
import com.lorvelix.protocol.base.MsgResp;

public class LoginResp extends MsgResp {

    public Integer serverTimeStamp;
    public String sessionKey;
    public String clientLoginIp;
    public String serverIp;
    public String senderJid;

    public LoginResp(qd_mailer qdmailer) {
        super(qdmailer);

        qd_login_res res = qdmailer.response_set.qd_login;
        // Only the timestamp goes through Defaults.intOrDefault; the string fields are copied as
        // they come, null included.
        serverTimeStamp = Defaults.intOrDefault(res.server_timestamp);
        sessionKey = res.session_key;
        clientLoginIp = res.client_login_ip;
        serverIp = res.server_ip;
        senderJid = qdmailer.sender_jid;
    }

    @Override
    public String toString() {
        // sessionKey and senderJid are left out of the text, and the superclass text follows after
        // the closing bracket.
        StringBuilder sb = new StringBuilder();
        sb.append("LoginResp[").append("serverTimeStamp:").append(serverTimeStamp).append(",")
                .append("clientLoginIp:").append(clientLoginIp).append(",")
                .append("serverIp:").append(serverIp).append("]")
                .append(super.toString());
        return sb.toString();
    }
}
