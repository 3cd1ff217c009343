/*
 * Runs one pass of MsgSender's timeout check and reposts itself two minutes later, stopping once
 * timeoutEnabled is cleared.
 */
package com.lorvelix.im;

class TimeoutCheckTask implements Runnable {
    final MsgSender manager;

    TimeoutCheckTask(MsgSender msgSender) {
        manager = msgSender;
    }

    @Override
    public void run() {
        if (manager.timeoutEnabled) {
            manager.checkUnrespTimeouts();
            manager.scheduleTimeoutCheck();
        }
    }
}
