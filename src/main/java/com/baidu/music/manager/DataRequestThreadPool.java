package com.baidu.music.manager;

/**
 * Network requests of the online managers.
 */
public class DataRequestThreadPool {
    private static final SdkThreadPool POOL = new SdkThreadPool(4, 8, Thread.NORM_PRIORITY);

    public static void submit(Job job) {
        POOL.submit(job);
    }

    public static void submit(Runnable task) {
        POOL.submit(task);
    }
}
