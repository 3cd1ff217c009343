/*
 * Runnable that, when run, reports onError(null) to the callback held by a snap download callback.
 */
package com.lorvelix.group;

class ErrorTask implements Runnable {
    final SnapSender.SnapDownCallback task;
    ErrorTask(SnapSender.SnapDownCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onError(null);
    }
}
