package com.lorvelix.utils;

/**
 * Calls tick repeatedly until requestStop. A pause takes effect at the start of the next
 * iteration, unless resumeLoop came during the tick that asked for it: the work that the tick
 * found missing may have come since, so the loop ticks again instead of waiting for a resume that
 * was already spent.
 */
public abstract class LoopThread extends Thread {

    protected boolean stopRequested = false;
    protected boolean paused = false;
    /** Set by resumeLoop and cleared as each tick begins, under lock as paused is. */
    private boolean resumed;
    protected final Object lock = new Object();

    private String threadName;

    public LoopThread(String name) {
        threadName = name;
    }

    public void startThread() {
        start();
    }


    public void pause() {
        synchronized (lock) {
            paused = !resumed;
        }
    }

    public void resumeLoop() {
        synchronized (lock) {
            resumed = true;
            paused = false;
            lock.notify();
        }
    }

    public void requestStop() {
        stopRequested = true;
        // Wakes a paused loop so it sees the stop flag and exits.
        resumeLoop();
    }

    @Override
    public void run() {
        super.run();
        LogUtils.log("BaseThread", threadName + " Start...");
        do {
            // Waits once. After any wakeup, including an interrupt, the loop goes on.
            synchronized (lock) {
                if (paused) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                resumed = false;
            }

            if(stopRequested)
                break;

            tick();
        } while (!stopRequested);
        LogUtils.log("BaseThread", threadName + " End...");
    }

    public abstract void tick();
}
