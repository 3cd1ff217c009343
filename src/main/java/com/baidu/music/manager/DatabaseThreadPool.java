package com.baidu.music.manager;

/**
 * Database work of the download controller, one job at a time.
 */
public class DatabaseThreadPool {
    private static final SdkThreadPool POOL = new SdkThreadPool(1, 1, Thread.NORM_PRIORITY);

    public static void submit(Job job) {
        POOL.submit(job);
    }

    public static void submit(Runnable task) {
        POOL.submit(task);
    }
}
