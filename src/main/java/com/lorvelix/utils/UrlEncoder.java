package com.lorvelix.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Percent-encodes text as UTF-8 (a space as %20); a path keeps its slashes.
 */
public class UrlEncoder {

    public static String encode(String text, boolean isPath) {
        try {
            String encoded = URLEncoder.encode(text, "UTF-8").replace("+", "%20")
                    .replace("*", "%2A").replace("%7E", "~");
            return isPath ? encoded.replace("%2F", "/") : encoded;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
