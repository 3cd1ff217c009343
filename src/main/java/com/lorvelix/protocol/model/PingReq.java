/*
 * Keepalive request whose encode skips the mailer, RC4 and addLen steps of the other requests and
 * returns Protocol.getPingData() as it is, after one debug line.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.protocol.base.MsgReq;
import com.lorvelix.protocol.base.Protocol;

public class PingReq extends MsgReq {
    private static final String TAG = PingReq.class.getSimpleName();

    public PingReq() {
        super(true);
    }

    @Override
    public byte[] encode() {
        DebugLog.debug(TAG, "[ping data]");
        return Protocol.getPingData();
    }
}
