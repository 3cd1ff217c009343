/*
 * Carries one reported progress value and, when the UI thread runs it, hands that value to the
 * dialog's animateTo.
 */
package com.lorvelix.ui.dialog;

class ProgressUpdateRunnable implements Runnable {

    final ProgressListener owner;
    final int progress;

    ProgressUpdateRunnable(ProgressListener listener, int progress) {
        owner = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.owner.animateTo(progress);
    }
}
