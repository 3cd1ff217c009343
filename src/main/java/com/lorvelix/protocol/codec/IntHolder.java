/*
 * Holds one int and converts it to or from four big-endian bytes through BigEndianCodec; MsgPacket
 * uses encode to build its length fields.
 */
package com.lorvelix.protocol.codec;

public class IntHolder {
    private int value = 0;

    public IntHolder() {
    }

    public IntHolder(int value) {
        this.value = value;
    }

    /**
     * Returns 4, the number of bytes consumed, so a caller can advance its read offset.
     */
    public int decode(byte[] buffer, int startPos) {
        value = BigEndianCodec.readInt(buffer, startPos);
        return 4;
    }

    public byte[] encode() {
        byte[] buffer = new byte[4];
        BigEndianCodec.writeInt(buffer, 0, getValue());
        return buffer;
    }

    public String toString() {
        return Integer.valueOf(getValue()).toString();
    }

    public int getValue() {
        return value;
    }

    /**
     * Reads only the first four bytes of the buffer.
     */
    public static int decodeValue(byte[] buffer) {
        IntHolder holder = new IntHolder();
        holder.decode(buffer, 0);
        return holder.getValue();
    }

}
