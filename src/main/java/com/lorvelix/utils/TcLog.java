/*
 * Forwards a message to LogUtils.debug under the fixed tag TCLog.
 */
package com.lorvelix.utils;

public class TcLog {
    public static void log(String msg) {
        LogUtils.debug("TCLog", msg);
    }
}
