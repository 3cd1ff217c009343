/*
 * Reads the deliver-message reply out of an already decoded qd_mailer. The result code is copied
 * directly, while the optional timestamp and message ID are filtered through Defaults.intOrDefault
 * and Defaults.longOrDefault.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.qd_deliver_message_res;
import campus.protocol.messages.qd_mailer;

import com.lorvelix.protocol.codec.Defaults;
import com.lorvelix.protocol.base.MsgResp;

public class DeliverMessageResp extends MsgResp {

    public Integer serverTimestamp; // 包服务端时间戳

    public Long messageId; // 消息ID

    public int ret; // 结果码

    public DeliverMessageResp(qd_mailer mailer){
        super(mailer);
        qd_deliver_message_res resp = mailer.response_set.qd_deliver_message;
        ret = resp.result_code;
        serverTimestamp = Defaults.intOrDefault(resp.server_timestamp);
        messageId = Defaults.longOrDefault(resp.message_id);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output looks like DeliverMsgResp[ret:0,serverTimestamp:123,messageId:45], followed by
        // the base response's own text.
        sb.append("DeliverMsgResp[")
          .append("ret:").append(ret).append(",")
          .append("serverTimestamp:").append(serverTimestamp).append(",")
          .append("messageId:").append(messageId).append("]").append(super.toString());
        return sb.toString();
    }
}
