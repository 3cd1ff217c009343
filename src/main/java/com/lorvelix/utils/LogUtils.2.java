package com.lorvelix.utils;

/**
 * Callers still build the message string before calling, even though it is discarded.
 */
public class LogUtils {

    // Logging is disabled; messages are discarded.
    public static void log(String msg) {
    }
}
