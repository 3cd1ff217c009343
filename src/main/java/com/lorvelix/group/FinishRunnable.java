/*
 * Ends the share progress dialog on the main thread. It either closes the dialog at once or first
 * switches it to its finished state and text.
 */
package com.lorvelix.group;

import com.lorvelix.ui.tools.ThreadUtils;

class FinishRunnable implements Runnable {
    final ShareUiCallback owner;
    final boolean current;

    FinishRunnable(ShareUiCallback owner, boolean current) {
        this.owner = owner;
        this.current = current;
    }

    @Override
    public void run() {
        if (current) {
            owner.manager.progressDialog.changeToFinish();
            owner.manager.progressDialog.updateContent("已完成");
            // Dismissal is queued as a separate main-thread task instead of running here, so it
            // happens only after this task has returned.
            ThreadUtils.postOnMain(new DismissRunnable(this));
        } else {
            owner.manager.progressDialog.dismiss();
        }
    }
}
