/*
 * When run, asks the transit activity to send its video messages, without any refresh or check
 * beforehand.
 */
package com.lorvelix.ui.activity;

class TransitMsgRefreshRunnable implements Runnable {
    final TransitMsgActivity activity;

    TransitMsgRefreshRunnable(TransitMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendVideoMessages();
    }
}
