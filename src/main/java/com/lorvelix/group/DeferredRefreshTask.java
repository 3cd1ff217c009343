/*
 * Runnable that calls advanceProgress on the owning share manager, so that step can be posted to
 * run later.
 */
package com.lorvelix.group;

class DeferredRefreshTask implements Runnable {
    final ShareManager owner;
    DeferredRefreshTask(ShareManager mgr) {
        owner = mgr;
    }

    @Override
    public void run() {
        owner.advanceProgress();
    }
}
