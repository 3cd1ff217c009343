package com.lorvelix.utils;

/**
 * Calls tick repeatedly until requestStop. A pause takes effect at the start of the next
 * iteration.
 */
public abstract class LoopThread extends Thread {

    protected boolean stopRequested = false;
    protected boolean paused = false;
    protected final Object lock = new Object();

    private String threadName;

    public LoopThread(String name) {
        threadName = name;
    }

    public void startThread() {
        start();
    }


    public void pause() {
        paused = true;
    }

    public void resumeLoop() {
        if (paused) {
            paused = false;
            synchronized (lock) {
                lock.notify();
            }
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
            if (paused) {
                synchronized (lock) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if(stopRequested)
                break;

            tick();
        } while (!stopRequested);
        LogUtils.log("BaseThread", threadName + " End...");
    }

    public abstract void tick();
}
