/*
 * Turns possibly null boxed values into primitives or strings. The defaults are 0 for numbers and
 * the empty string for strings, unless the caller passes its own default.
 */
package com.lorvelix.protocol.codec;

/**
 * 用于处理对象为null的情况
 */
public class Defaults {
    public static int intOrDefault(Integer value) {
        return intOrDefault(value, 0);
    }

    /**
     * The null check comes before unboxing, because unboxing a null Integer into an int throws
     * NullPointerException.
     */
    public static int intOrDefault(Integer value, int defaultVal) {
        return value != null ? value : defaultVal;
    }

    public static long longOrDefault(Long value) {
        return longOrDefault(value, 0);
    }

    public static long longOrDefault(Long value, long defaultVal) {
        return value != null ? value : defaultVal;
    }

    public static String stringOrDefault(String value) {
        return stringOrDefault(value, "");
    }

    public static String stringOrDefault(String value, String defaultVal) {
        return value != null ? value : defaultVal;
    }
}
