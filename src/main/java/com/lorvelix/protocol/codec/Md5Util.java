/*
 * Computes the MD5 digest of a string and renders it as 32 lowercase hex characters.
 */
package com.lorvelix.protocol.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private final static String[] HEX_DIGITS = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * Returns null for null input or when the runtime has no MD5. The string is converted to bytes
     * with the platform default charset, so non-ASCII input can hash differently on different
     * platforms.
     */
    public static String md5(String input) {
        String paramsEncode = null;
        if (input != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                paramsEncode = toHex(md.digest(input.getBytes()));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        return paramsEncode;
    }

    public static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }

    /**
     * Example: the byte -6 becomes 250, which splits into 15 and 10 and prints as "fa". Small
     * values keep their leading zero, so 10 gives "0a".
     */
    private static String byteToHex(byte b) {
        int n = b;
        if (n < 0) {
            n += 256;
        }
        int highDigit = n / 16;
        int lowDigit = n % 16;
        return HEX_DIGITS[highDigit] + HEX_DIGITS[lowDigit];
    }
}
