package com.lorvelix.cleanup;

import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.LoopThread;

/**
 * Runs one expiry pass per tick. When no snap records remain, it stops itself through
 * CleanupManager.
 */
public class CleanupThread extends LoopThread {

    private static final String TAG = CleanupThread.class.getSimpleName();

    public CleanupThread() {
        super(CleanupThread.class.getSimpleName());
    }

    @Override
    public void tick() {
        // The 1 s pause sets the pace of expiry checks. An interrupt only cuts this wait short,
        // and the tick still runs.
        try {
            sleep(1000l);//延时1s
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        long l = System.currentTimeMillis();
        // Once nothing is left to expire, the thread is released. A later startCleanup creates a
        // new one. The check and the release hold the manager's lock, so a record added just
        // before a startCleanup is either seen here or given a new thread.
        synchronized (CleanupManager.getInstance()) {
            boolean more = SnapManager.getInstance().removeExpired();
            if (!more) {
                CleanupManager.getInstance().stopCleanup();
            }
        }
        LogUtils.log(TAG, "handle millis:" + (System.currentTimeMillis() - l));

        // Runs on every tick, including the one that stops cleanup.
        HandlerRegistry.getInstance().orderHandler.process();
    }
}
