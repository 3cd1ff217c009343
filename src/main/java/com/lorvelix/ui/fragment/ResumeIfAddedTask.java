/*
 * Runnable that calls restoreState only while the fragment is still added, so a run after the
 * fragment has been removed does nothing.
 */
package com.lorvelix.ui.fragment;

class ResumeIfAddedTask implements Runnable {
    final UGCCameraFragment fragment;

    ResumeIfAddedTask(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void run() {
        if(fragment.isAdded())
            fragment.restoreState();
    }
}
