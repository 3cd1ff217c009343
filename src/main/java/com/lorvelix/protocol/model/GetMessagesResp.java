/*
 * Unpacks the offline-message reply from a decoded qd_mailer: the result code, the last message ID
 * through Defaults.longOrDefault, and the message list. The list is the same object the response
 * holds, not a copy.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.qd_get_messages_res;
import campus.protocol.messages.qd_mailer;
import campus.protocol.messages.qd_message;

import com.lorvelix.protocol.codec.Defaults;
import com.lorvelix.protocol.base.MsgResp;

import java.util.List;

public class GetMessagesResp extends MsgResp {

    public long lastMessageId; // 返回的消息最后条应答ID

    public List<qd_message> messages; // 返回的消息列表

    public int ret;

    public GetMessagesResp(qd_mailer mailer){
        super(mailer);
        qd_get_messages_res resp = mailer.response_set.qd_get_messages;
        ret = resp.result_code;
        lastMessageId = Defaults.longOrDefault(resp.last_message_id);
        messages = resp.messages;
    }
}
