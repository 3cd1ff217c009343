/*
 * Process-wide pool sized from the CPU count and built lazily with double-checked locking over a
 * volatile field, so every caller shares one executor whose threads run at maximum priority.
 */
package com.lorvelix.concurrent;

import com.lorvelix.utils.LogUtils;

public class DefaultThreadPool extends ThreadPool {

    protected static final String LOG_TAG = DefaultThreadPool.class.getSimpleName();

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static volatile DefaultThreadPool instance;

    private DefaultThreadPool() {
        // Example: with 4 processors this gives 5 core and 9 maximum threads; threads above the
        // core count end after 1 idle second.
        super(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, Thread.MAX_PRIORITY);
        LogUtils.log(LOG_TAG, "CPU_COUNT:" + CPU_COUNT);
    }

    public static DefaultThreadPool getInstance() {
        if (instance == null) {
            synchronized (DefaultThreadPool.class) {
                if (instance == null) {
                    instance = new DefaultThreadPool();
                }
            }
        }
        return instance;
    }
}
