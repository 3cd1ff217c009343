package com.lorvelix.group;

/**
 * Reports a download failure with a null error. The task's callback must not be null.
 */
class ErrorTask implements Runnable {
    final SnapSender.SnapDownCallback task;
    ErrorTask(SnapSender.SnapDownCallback t) {
        task = t;
    }

    @Override
    public void run() {
        task.callback.onError(null);
    }
}
