package com.lorvelix.protocol.codec;

import java.nio.charset.Charset;

import okio.ByteString;

/**
 * UTF-8 conversion between message bodies (bytes on the wire) and the text/JSON they carry.
 */
public class MessageDecoder {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String decode(ByteString body) {
        return body == null ? "" : body.utf8();
    }

    public static String decodeString(ByteString body) {
        return decode(body);
    }

    public static String decodeToString(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, UTF8);
    }

    public static byte[] decode(String text) {
        return toBytes(text);
    }

    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(UTF8);
    }

    public static byte[] encodeToBytes(String text) {
        return toBytes(text);
    }
}
