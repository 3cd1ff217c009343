package com.lorvelix.utils;

import android.util.Log;

public class LogUtils {

    private static String TAG = LogUtils.class.getSimpleName();

    public static void info(String content){
        log(TAG, content);
    }

    public final static void logException(Exception exception) {
    }

    public static void log(String title, String content){
    }

    // Logging is disabled; messages are discarded. Callers still build the message string before
    // calling, even though it is discarded.
    public static void log(String msg) {
    }
    public static void warn(String title, String content){
        Log.w(title, content);
    }
    public static void debug(String title, String content){
    }

    public static void error(String title,String content){
    }

}
