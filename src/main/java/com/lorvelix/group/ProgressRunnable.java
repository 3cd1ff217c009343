/*
 * Carries one progress value to ShareManager.updateProgress. ShareUiCallback posts it so that it
 * runs on the main thread.
 */
package com.lorvelix.group;

class ProgressRunnable implements Runnable {
    final ShareUiCallback owner;
    final int progress;

    ProgressRunnable(ShareUiCallback owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.manager.updateProgress(progress);
    }
}
