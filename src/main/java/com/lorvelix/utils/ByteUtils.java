package com.lorvelix.utils;

import java.nio.charset.Charset;

/**
 * Text to its UTF-8 bytes.
 */
public class ByteUtils {

    public static byte[] toBytes(String text) {
        return text.getBytes(Charset.forName("UTF-8"));
    }
}
