package org.wysaid.log;

import android.util.Log;

/**
 * Logging of the camera and effects code. Messages go to the adapter the app sets, or to
 * android.util.Log while none is set.
 */
public class Logger {

    /** Receives the messages: a = error, b = debug, c = warning, d = info. */
    public interface Adapter {
        void a(String tag, String msg);

        void b(String tag, String msg);

        void a(String tag, String msg, Throwable t);

        void c(String tag, String msg);

        void d(String tag, String msg);
    }

    private static volatile Adapter adapter;

    public static void setAdapter(Adapter logAdapter) {
        adapter = logAdapter;
    }

    public static void error(String tag, String msg) {
        Adapter a = adapter;
        if (a != null) a.a(tag, msg);
        else Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Adapter a = adapter;
        if (a != null) a.a(tag, msg, t);
        else Log.e(tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        Adapter a = adapter;
        if (a != null) a.b(tag, msg);
        else Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Adapter a = adapter;
        if (a != null) a.c(tag, msg);
        else Log.w(tag, msg);
    }

    public static void warning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void info(String tag, String msg) {
        Adapter a = adapter;
        if (a != null) a.d(tag, msg);
        else Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }
}
