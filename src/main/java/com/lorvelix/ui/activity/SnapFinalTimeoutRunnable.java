/*
 * When run, advances to the next item with code 10 unless the activity is paused. While paused it
 * does nothing.
 */
package com.lorvelix.ui.activity;

class SnapFinalTimeoutRunnable implements Runnable {
    final SnapFinalActivity activity;

    SnapFinalTimeoutRunnable(SnapFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.paused) {
            activity.playNext(10);
        }
    }
}
