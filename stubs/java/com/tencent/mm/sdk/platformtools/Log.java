/*
 * Stand-in for the WeChat SDK's platformtools.Log, which the app uses as a logger: it writes to
 * android.util.Log.
 */
package com.tencent.mm.sdk.platformtools;

public final class Log {
    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
