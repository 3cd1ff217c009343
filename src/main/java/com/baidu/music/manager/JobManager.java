package com.baidu.music.manager;

/**
 * Jobs such as lyric loading.
 */
public class JobManager {
    private static final SdkThreadPool POOL = new SdkThreadPool(2, 4, Thread.NORM_PRIORITY);

    public static void submit(Job job) {
        POOL.submit(job);
    }

    public static void submit(Runnable task) {
        POOL.submit(task);
    }
}
