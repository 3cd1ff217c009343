/*
 * After a successful group rename, shows a success toast, returns the new name to the caller as
 * extra group_name with RESULT_OK, and closes the screen.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.lorvelix.campus.R;

class RenameGroupNameSuccessRunnable implements Runnable {

    final RenameGroupNameCallback callback;

    RenameGroupNameSuccessRunnable(RenameGroupNameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showToast(R.string.rename_group_suc);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("group_name", callback.groupName);
        callback.activity.setResult(Activity.RESULT_OK, resultIntent);
        callback.activity.finish();
    }
}
