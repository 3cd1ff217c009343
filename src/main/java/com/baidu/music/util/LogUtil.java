package com.baidu.music.util;

import android.util.Log;

/**
 * The SDK's log calls. Debug output is on only in debug mode (off by default).
 */
public class LogUtil {
    private static final String TAG = "BaiduMusicSDK";
    private static boolean sDebug = false;

    public static boolean isDebugMode() {
        return sDebug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (sDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
