/*
 * Wraps a logout reply: after MsgResp handles the mailer, the constructor reads result_code from
 * the qd_logout part of the response set into ret.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.qd_mailer;

import com.lorvelix.protocol.base.MsgResp;

public class LogoutResp extends MsgResp {

    public int ret;

    public LogoutResp(qd_mailer qdmailer) {
        super(qdmailer);
        ret = qdmailer.response_set.qd_logout.result_code;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LoginResp[").append("ret:").append(ret).append("]")
                .append(super.toString());
        return sb.toString();
    }
}
