/*
 * Builds a group message packet. encode assembles a gp_deliver_message_req, wraps it in a
 * gp_request and a gp_mailer numbered by SerialGenerator.nextAltSerial, and logs the mailer. It
 * then stores the encoded bytes in requestBytes and returns what ServiceReq.encode produces.
 * Unlike the qd requests, it applies no RC4 or length framing itself.
 */
package com.lorvelix.protocol.model;

import android.text.TextUtils;

import okio.ByteString;

import campus.protocol.messages.gp_deliver_message_req;
import campus.protocol.messages.gp_mailer;
import campus.protocol.messages.gp_request;

import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.protocol.codec.SerialGenerator;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.QdMailerType;

public class GroupDeliverMessageReq extends ServiceReq {

    private String groupId = null;

    private int messageType = 0;

    private ByteString messageBody = null; //content

    private ByteString messageExtra = null; //extra

    /**
     * -1 marks the state as not given; encode only sends group_state when this is zero or more.
     */
    private int groupState = -1; //群状态

    public GroupDeliverMessageReq(String groupId, int messageType, byte[] content, int groupState, String extra) {
        this.groupId = groupId;
        this.messageType = messageType;
        this.messageBody = ByteString.of(content);
        this.groupState = groupState;
        // A null or empty extra leaves messageExtra null, so encode omits message_extra. content
        // must not be null for ByteString.of.
        if (!TextUtils.isEmpty(extra)) {
            messageExtra = ByteString.encodeUtf8(extra);
        }
    }

    @Override
    public byte[] encode() {
        gp_deliver_message_req.Builder reqBuilder = new gp_deliver_message_req.Builder()
                .group_id(groupId)
                .message_type(messageType)
                .message_body(messageBody);
        if (groupState >= 0)
            reqBuilder.group_state(groupState);
        if (messageExtra != null)
            reqBuilder.message_extra(messageExtra);

        gp_request qdReq = new gp_request.Builder().deliver_message(reqBuilder.build()).build();
        gp_mailer mailer = Protocol.composeGpMailer(SerialGenerator.nextAltSerial(), QdMailerType.GP_REQUEST.GP_DELIVER_MESSAGE_REQ, null, qdReq);
        DebugLog.debug("GroupDeliverMsgReq", mailer.toString());
        // requestBytes is the field this subclass uses to hand its payload to ServiceReq, so it is
        // assigned before super.encode() is called.
        requestBytes = gp_mailer.ADAPTER.encode(mailer);
        return super.encode();
    }
}
