/*
 * Wraps the reply to a user update: after MsgResp handles the mailer, ret takes result_code from
 * the qd_update_user part, and toString labels the text with the simple class name.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.qd_mailer;

import com.lorvelix.protocol.base.MsgResp;

public class UpdateUserResp extends MsgResp {
    private static final String TAG = UpdateUserResp.class.getSimpleName();

    public int ret;

    public UpdateUserResp(qd_mailer qdmailer) {
        super(qdmailer);
        ret = qdmailer.response_set.qd_update_user.result_code;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG).append("[").append("ret:").append(ret).append("]")
                .append(super.toString());
        return sb.toString();
    }
}
