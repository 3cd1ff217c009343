/*
 * Reads the group deliver reply from the gp mailer that ServiceResp extracts. When gpmailer is
 * null, ret and timestamp stay at 0.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.gp_deliver_message_res;
import campus.protocol.messages.qd_mailer;

import com.lorvelix.protocol.codec.Defaults;

public class GroupDeliverMessageResp extends ServiceResp {
    public int ret;

    public int timestamp;

    public GroupDeliverMessageResp(qd_mailer mailer){
        super(mailer);
        if (gpmailer != null) {
            gp_deliver_message_res res = gpmailer.response.deliver_message;
            ret = res.result;
            timestamp = Defaults.intOrDefault(res.timestamp);
        }
    }
}
