package com.baidu.music.manager;

/**
 * Background chores (log sends, temp file removal) at the lowest priority.
 */
public class MinPriorityThreadPool {
    private static final SdkThreadPool POOL = new SdkThreadPool(1, 2, Thread.MIN_PRIORITY);

    public static void submit(Job job) {
        POOL.submit(job);
    }

    public static void submit(Runnable task) {
        POOL.submit(task);
    }
}
