/*
 * Base for received replies: it copies the type, serial and sender out of a decoded qd_mailer, or
 * marks the reply as a ping.
 */
package com.lorvelix.protocol.base;

import campus.protocol.messages.qd_mailer;

public abstract class MsgResp extends MsgPacket {

    public MsgResp(qd_mailer mailer) {
        super(mailer.mailer_type, mailer.mailer_serial, mailer.sender_jid);
    }

    public MsgResp(boolean ping) {
        super(ping);
    }

    /**
     * Ping replies print only the flag, because their serial, type and sender are never set.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" $ MsgResp [");
        if (!isPing) {
            builder.append(",serial:").append(mailerSerial);
            builder.append(",msgtype:").append(mailerType);
            builder.append(",senderId:").append(senderJid);
        } else {
            builder.append(" isPing:").append(isPing);
        }
        builder.append(" ]");
        return builder.toString();
    }

    /**
     * Returns null, so a reply has no outgoing byte form of its own.
     */
    @Override
    public byte[] encode() {
        return null;
    }
}
