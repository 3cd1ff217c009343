package org.wysaid.log;

import android.util.Log;

/**
 * Logging of the camera and effects code. Messages go to the adapter the app sets, or to
 * android.util.Log while none is set.
 */
public class Logger {

    /** Receives the messages. */
    public interface Adapter {
        void error(String tag, String msg);

        void debug(String tag, String msg);

        void error(String tag, String msg, Throwable t);

        void warn(String tag, String msg);

        void info(String tag, String msg);
    }

    private static volatile Adapter adapter;

    public static void setAdapter(Adapter logAdapter) {
        adapter = logAdapter;
    }

    public static void error(String tag, String msg) {
        Adapter a = adapter;
        if (a != null) a.error(tag, msg);
        else Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Adapter a = adapter;
        if (a != null) a.error(tag, msg, t);
        else Log.e(tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        Adapter a = adapter;
        if (a != null) a.debug(tag, msg);
        else Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Adapter a = adapter;
        if (a != null) a.warn(tag, msg);
        else Log.w(tag, msg);
    }

    public static void warning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void info(String tag, String msg) {
        Adapter a = adapter;
        if (a != null) a.info(tag, msg);
        else Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }
}
