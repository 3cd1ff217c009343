/*
 * Builds the group-list request from an empty gp_get_group_list_req, wrapped in a gp_request and a
 * gp_mailer with the next alternate serial. The encoded bytes are handed to ServiceReq.encode
 * through requestBytes, and the body carries no fields.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.gp_get_group_list_req;
import campus.protocol.messages.gp_mailer;
import campus.protocol.messages.gp_request;

import com.lorvelix.protocol.codec.SerialGenerator;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.QdMailerType;

public class GroupGetGroupListReq extends ServiceReq {

    @Override
    public byte[] encode() {

        gp_get_group_list_req.Builder reqBuilder = new gp_get_group_list_req.Builder();

        gp_request qdReq = new gp_request.Builder().get_group_list(reqBuilder.build()).build();
        gp_mailer mailer = Protocol.composeGpMailer(SerialGenerator.nextAltSerial(), QdMailerType.GP_REQUEST.GP_GET_GROUP_LIST_REQ, null, qdReq);

        requestBytes = gp_mailer.ADAPTER.encode(mailer);
        return super.encode();
    }
}
