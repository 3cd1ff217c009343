/*
 * Static wrappers around one Handler bound to the main Looper, created when the class loads, for
 * posting, delaying and cancelling Runnables on the UI thread.
 */
package com.lorvelix.ui.tools;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Object lock = new Object();

    /**
     * 提交Task在主线程中执行
     */
    public static final boolean postOnMain(Runnable task) {
        // Handler.post returns false when the message cannot be queued, for example when the
        // looper is exiting.
        return mainHandler == null ? false : mainHandler.post(task);
    }

    /**
     * 提交Task在主线程中执行, 允许延迟执行
     */
    public static final boolean postOnMainDelayed(Runnable task, long delayMillis) {
        return mainHandler == null ? false : mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * 获取主线程handler
     */
    public static final Handler getMainHandler() {
        return mainHandler;
    }

    public static void cancelOnMain(Runnable task) {
        if (mainHandler != null) {
            // Removal matches the same Runnable instance that was posted.
            mainHandler.removeCallbacks(task);
        }
    }



}
