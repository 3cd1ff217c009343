/*
 * Base for every protocol message, holding the mailer type, serial number and sender id, plus a
 * ping flag that makes the getters report zero and lets two of the framing methods pass data
 * through unchanged. Subclasses produce a protobuf payload and then wrap it with one of three
 * framings: addMagic adds a 10-byte header and a 4-byte length, addLen adds only the length
 * prefix, and encodeGpData adds a 4-byte group header and a length. Each framing method builds a
 * new array and copies the pieces into it, leaving the input array as it was. A null input comes
 * back as null.
 */
package com.lorvelix.protocol.base;

import com.lorvelix.protocol.codec.BaseMessageViewHolder;
import com.lorvelix.protocol.codec.IntHolder;

public abstract class MsgPacket implements Packet {

    public static final String SERVICE_TYPE = "service";
    /**
     * Set from the subclass constructor; stays 0 for ping packets because the ping constructor
     * never assigns it.
     */
    protected long mailerSerial;

    protected int mailerType;

    protected String senderJid;

    /**
     * When true, getMailerSerial and getMailerType return 0, and addMagic and addLen return their
     * input unframed; encodeGpData does not look at this flag.
     */
    public boolean isPing = false;

    public MsgPacket(int mailerType, long mailerSerial, String senderjid) {
        this.mailerType = mailerType;
        this.mailerSerial = mailerSerial;
        this.senderJid = senderjid;
    }

    public MsgPacket(boolean ping) {
        this.isPing = ping;
    }

    /**
     * Boxes the result into a Long, so ping packets report 0L whatever value the field holds.
     */
    public Long getMailerSerial() {
        return isPing ? 0L : mailerSerial;
    }

    public int getMailerType() {
        return isPing ? 0 : mailerType;
    }

    public String getSenderJid() {
        return senderJid;
    }

    /**
     * <pre>
     * 发送二进制消息时协议头填充
     * +-----------------------------------+------------------------------------------+
     * |                             10 Byte header                                     |
     * +-----------------------------------+------------------------------------------+
     *               2 byte : 'qd'
     *               2 byte : version
     *               6 byte : reserved
     * +-----------------------------------+------------------------------------------+
     *           4byte : total packet length (header + length + payload)
     * +-----------------------------------+------------------------------------------+
     *           nbyte : app payload (pb message)
     * +-----------------------------------+------------------------------------------+
     * </pre>
     */
    public byte[] addMagic(byte[] data) {

        if (data != null && !isPing) {

            // Bytes 0–1 hold the two flag bytes, 2–3 the version, and 4–9 the reserved bytes
            // copied in the loop below.
            byte[] header = new byte[10];
            byte[] flag = Protocol.FLAG.getBytes();
            header[0] = flag[0];
            header[1] = flag[1];
            byte[] version = BaseMessageViewHolder.shortToBytes(Protocol.getPVersion());
            header[2] = version[0];
            header[3] = version[1];

            for (int i = 0; i < Protocol.reserved.length; i++) {
                header[4 + i] = Protocol.reserved[i];
            }

            // The length counts the header, the length field and the payload. For a 20-byte
            // payload it is 10 + 4 + 20 = 34, written big-endian as 00 00 00 22 at offset 10.
            byte[] lenght = new IntHolder(10 + 4 + data.length).encode();
            byte[] newData = new byte[10 + 4 + data.length];
            System.arraycopy(header, 0, newData, 0, header.length);
            System.arraycopy(lenght, 0, newData, 10, lenght.length);
            System.arraycopy(data, 0, newData, 10 + 4, data.length);
            data = newData;
        }

        return data;
    }

    /**
     * 添加长度
     */
    public byte[] addLen(byte[] data) {

        if (data != null && !isPing) {
            // The prefix counts its own four bytes, so a 6-byte payload gets the value 10 and the
            // result is 10 bytes long.
            byte[] lenght = new IntHolder(4 + data.length).encode();
            byte[] newData = new byte[4 + data.length];
            System.arraycopy(lenght, 0, newData, 0, lenght.length);
            System.arraycopy(data, 0, newData, 4, data.length);
            data = newData;
        }

        return data;
    }

    /**
     * <pre>
     * 发送二进制消息时协议头填充
     * +-----------------------------------+------------------------------------------+
     * |                             4 Byte header                                      |
     * +-----------------------------------+------------------------------------------+
     *               2 byte : 'gp'
     *               2 byte : version
     * +-----------------------------------+------------------------------------------+
     *           4byte : total packet length (header + length + payload)
     * +-----------------------------------+------------------------------------------+
     *           nbyte : app payload (pb message)
     * +-----------------------------------+------------------------------------------+
     * </pre>
     */
    public byte[] encodeGpData(byte[] data) {

        // Unlike addMagic and addLen, this checks only for null, so ping packets are framed too.
        if (data != null) {

            byte[] header = new byte[4];
            byte[] flag = Protocol.GROUP_FLAG.getBytes();
            header[0] = flag[0];
            header[1] = flag[1];
            byte[] version = BaseMessageViewHolder.shortToBytes(Protocol.getPVersion());
            header[2] = version[0];
            header[3] = version[1];

            // The 8 covers the 4-byte header plus the 4-byte length field. A 20-byte payload
            // yields the length 28, stored at offset 4, with the payload starting at offset 8.
            byte[] length = new IntHolder(8 + data.length).encode();
            byte[] newData = new byte[8 + data.length];
            System.arraycopy(header, 0, newData, 0, header.length);
            System.arraycopy(length, 0, newData, 4, length.length);
            System.arraycopy(data, 0, newData, 8, data.length);
            data = newData;
        }

        return data;
    }
}
