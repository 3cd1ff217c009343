/*
 * Closes the share progress dialog, which it reaches through its FinishRunnable and that
 * runnable's ShareUiCallback.
 */
package com.lorvelix.group;

class DismissRunnable implements Runnable {
    final FinishRunnable owner;

    DismissRunnable(FinishRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.manager.progressDialog.dismiss();
    }
}
