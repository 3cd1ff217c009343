package com.lorvelix.utils;

/**
 * Character classes for sorting names, and MD5 names for files.
 */
public class CharClassUtil {

    public static boolean isAlphabetic(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    public static boolean isChineseChar(char c) {
        return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
    }

    public static boolean isNonHanzi(char c) {
        return !isChineseChar(c);
    }

    /** Neither a letter nor a digit. */
    public static boolean isSpecialChar(char c) {
        return !isAlphabetic(c) && !(c >= '0' && c <= '9');
    }

    public static String md5(String text) {
        return HashUtils.md5(text);
    }

    /** The hex MD5 of the file's bytes, or null when it can't be read. */
    public static String getFileMd5(String path) {
        byte[] digest = HashUtils.fileMd5(path);
        return digest == null ? null : HashUtils.toHex(digest);
    }

    /** The name with every character that a file name can't hold replaced by '_'. */
    public static String getSafeFileName(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
