/*
 * Stored by ResultRunnable as the fragment's pendingAction after opening the editor; running it
 * calls resetAll() on the fragment.
 */
package com.lorvelix.ui.fragment;

class DelayedPlayRunnable implements Runnable {
    final ResultRunnable resultRunnable;

    DelayedPlayRunnable(ResultRunnable resultRunnable) {
        this.resultRunnable = resultRunnable;
    }

    @Override
    public void run() {
        this.resultRunnable.callback.fragment.resetAll();
    }
}
