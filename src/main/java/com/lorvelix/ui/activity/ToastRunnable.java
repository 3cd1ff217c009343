/*
 * Shows an export error on the UI thread. The progress dialog is dismissed before the message
 * appears as a long toast on the activity's current context.
 */
package com.lorvelix.ui.activity;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final DraftMediaCallback owner;
    final String msg;

    ToastRunnable(DraftMediaCallback owner, String msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public void run() {
        owner.task.activity.dismissProgressDialog();
        Toast.makeText(owner.task.activity.currentContext(), msg, Toast.LENGTH_LONG).show();
    }

}
