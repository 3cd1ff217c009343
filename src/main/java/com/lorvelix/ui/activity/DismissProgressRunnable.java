/*
 * Posted by DraftMediaCallback after a draft save attempt, to dismiss the edit activity's progress
 * dialog on the UI thread.
 */
package com.lorvelix.ui.activity;

class DismissProgressRunnable implements Runnable {

    final DraftMediaCallback owner;

    DismissProgressRunnable(DraftMediaCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.task.activity.dismissProgressDialog();
    }
}
