/*
 * Applies one completion result on the UI thread. Success shows the finished state with share and
 * save buttons, and failure shows the failed state with a retry button.
 */
package com.lorvelix.ui.dialog;

class StatusRunnable implements Runnable {

    final StatusListener owner;
    final boolean success;
    final String msg;

    StatusRunnable(StatusListener listener, boolean success, String msg) {
        owner = listener;
        this.success = success;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (success) {
            owner.owner.showFinishState();
        } else {
            owner.owner.showFailedState();
        }
    }
}
