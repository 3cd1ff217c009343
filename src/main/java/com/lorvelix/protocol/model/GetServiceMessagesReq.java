/*
 * Builds the encrypted request for offline service messages, sending qd_service_envelope entries
 * under a fixed service_id. The first constructor packs a single envelope from its arguments, and
 * the second takes envelopes the caller has already built. encode follows the shared path:
 * qd_get_service_messages_req, qd_request, qd_mailer via encodeReq, then Rc4.decrypt with
 * RC4Key.curKey and addLen.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.qd_get_service_messages_req;
import campus.protocol.messages.qd_mailer;
import campus.protocol.messages.qd_message;
import campus.protocol.messages.qd_request;
import campus.protocol.messages.qd_service_envelope;

import com.lorvelix.protocol.codec.Rc4;
import com.lorvelix.protocol.base.MsgReq;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.QdMailerType;
import com.lorvelix.protocol.base.RC4Key;

import java.util.ArrayList;
import java.util.List;

public class GetServiceMessagesReq extends MsgReq {

    private static final String TAG = GetServiceMessagesReq.class.getSimpleName();

    private List<qd_service_envelope> serviceEnvelopes;

    /**
     * Always sent as service_id, since no constructor or method changes it.
     */
    private String serviceId = "10000001";

    public GetServiceMessagesReq(String serviceGroupId, long fromId, int offset, long toId,
                                 List<qd_message> messages, int unread_count) {

        super(QdMailerType.QD_REQUEST.QD_GET_SERVICE_MESSAGES_REQ, null);

        qd_service_envelope.Builder builder = new qd_service_envelope.Builder();

        builder.refer_to(serviceGroupId);

        builder.message_id(fromId);

        // An offset of zero or below is left out, so only message_id marks the start. An offset of
        // 10 adds message_offset 10.
        if (offset > 0) {
            builder.message_offset(offset);
        }

        builder.messages(messages);

        builder.unread_message_count(unread_count);

        // A fresh list holding exactly one envelope, the one just built.
        serviceEnvelopes = new ArrayList<>();

        serviceEnvelopes.add(builder.build());
    }

    public GetServiceMessagesReq(List<qd_service_envelope> serviceEnvelopes) {
        super(QdMailerType.QD_REQUEST.QD_GET_SERVICE_MESSAGES_REQ, null);
        // The list is stored by reference, so changes the caller makes before encode show up in
        // the packet.
        this.serviceEnvelopes = serviceEnvelopes;
    }

    @Override
    public byte[] encode() {

        qd_get_service_messages_req.Builder builder =
                new qd_get_service_messages_req.Builder();

        builder.service_id(serviceId);
        builder.service_envelopes(serviceEnvelopes);

        qd_request qdReq =
                new qd_request.Builder().qd_get_service_messages(builder.build()).build();

        return addLen(Rc4.decrypt(qd_mailer.ADAPTER.encode(encodeReq(TAG, qdReq)), RC4Key.getInstance().curKey));
    }

    protected qd_mailer encodeReq(String TAG, qd_request qdReq) {
        qd_mailer mailer = Protocol.composeQdMailer(mailerSerial, qdReq, mailerType, senderJid);
        if(mailerType != QdMailerType.QD_REQUEST.QD_SERVICE_REQ) {
            dumpReqStr(TAG, mailer.toString());
        }
        return mailer;
    }
}
