/*
 * Closes the share dialog, then shows the error text as a short toast, using the dialog's context.
 */
package com.lorvelix.group;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final ShareUiCallback owner;
    final String data;

    ToastRunnable(ShareUiCallback owner, String data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.manager.progressDialog.dismiss();
        Toast.makeText(owner.manager.progressDialog.getContext(), data, Toast.LENGTH_SHORT).show();
    }
}
