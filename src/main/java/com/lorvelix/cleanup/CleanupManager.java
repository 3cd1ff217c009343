/*
 * Keeps at most one CleanupThread running. startCleanup starts a thread only when none is held,
 * and stopCleanup asks it to stop and drops the reference so the next start creates a fresh
 * thread. Both methods lock the singleton.
 */
package com.lorvelix.cleanup;

public class CleanupManager {

    private static CleanupManager instance;

    public static CleanupManager getInstance() {
        synchronized (CleanupManager.class) {
            if (instance == null) {
                instance = new CleanupManager();
            }
            return instance;
        }
    }

    private CleanupThread thread;

    private CleanupManager() {
    }

    public synchronized void startCleanup() {
        if (thread == null) {
            thread = new CleanupThread();
            thread.startThread();
        }
    }

    public synchronized void stopCleanup() {
        if (thread != null) {
            thread.requestStop();
            thread = null;
        }
    }

}
