/*
 * Reads the handshake reply from a decoded qd_mailer: the client random echoed back and the server
 * random. LoginReq's constructor takes a serverRam string, which it sends back and folds into
 * secret_ram.
 */
package com.lorvelix.protocol.model;

import campus.protocol.messages.qd_init_login_res;
import campus.protocol.messages.qd_mailer;

import com.lorvelix.protocol.base.MsgResp;

public class InitLoginResp extends MsgResp {

    public String clientRam;
    public String serverRam;

    public InitLoginResp(qd_mailer mailer) {
        super(mailer);
        qd_init_login_res res = mailer.response_set.qd_init_login;
        clientRam = res.client_ram;
        serverRam = res.server_ram;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("InitLoginResp[")
          .append("clientRam:").append(clientRam).append(",")
          .append("serverRam:").append(serverRam).append("]").append(super.toString());
        return sb.toString();
    }
}
