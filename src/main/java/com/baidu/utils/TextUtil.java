package com.baidu.utils;

/**
 * String checks used across the music SDK.
 */
public class TextUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Drops every whitespace character, so " 1, 2 " becomes "1,2". Null stays null.
     */
    public static String trimStrs(String s) {
        return s == null ? null : s.replaceAll("\\s", "");
    }
}
