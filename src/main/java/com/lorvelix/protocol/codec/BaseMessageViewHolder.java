package com.lorvelix.protocol.codec;

/**
 * Byte helpers for the packet header: the protocol version goes out as two big-endian bytes.
 */
public class BaseMessageViewHolder {

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
