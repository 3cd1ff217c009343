package com.lorvelix.utils.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls onTick every period milliseconds on its own named thread, from one period after it is
 * created until cancel().
 */
public abstract class IntervalTimer {
    private final Timer timer;

    public IntervalTimer(String name, int period) {
        timer = new Timer(name, true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                onTick();
            }
        }, period, period);
    }

    protected abstract void onTick();

    public void cancel() {
        timer.cancel();
    }
}
