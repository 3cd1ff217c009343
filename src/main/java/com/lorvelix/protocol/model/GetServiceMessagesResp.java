/*
 * Unpacks the service-message reply from a decoded qd_mailer, keeping the result code and the
 * envelope list exactly as the response holds it.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.qd_get_service_messages_res;
import campus.protocol.messages.qd_mailer;
import campus.protocol.messages.qd_service_envelope;

import com.lorvelix.protocol.base.MsgResp;

import java.util.List;

public class GetServiceMessagesResp extends MsgResp {

    public List<qd_service_envelope> serviceEnvelopes; // 返回的消息列表

    public int ret;

    public GetServiceMessagesResp(qd_mailer mailer){
        super(mailer);
        qd_get_service_messages_res resp = mailer.response_set.qd_get_service_messages;
        ret = resp.result_code;
        serviceEnvelopes = resp.service_envelopes;
    }
}
