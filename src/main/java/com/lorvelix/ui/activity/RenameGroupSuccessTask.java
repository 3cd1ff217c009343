/*
 * Runs on the UI thread after a rename succeeds. It shows a toast, returns RESULT_OK with the new
 * name under "group_name", and closes the screen.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.lorvelix.campus.R;

class RenameGroupSuccessTask implements Runnable {
    final RenameGroupCallback callback;

    RenameGroupSuccessTask(RenameGroupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showToast(R.string.rename_group_suc);
        Intent data = new Intent();
        data.putExtra("group_name", callback.groupName);
        // The result must be set before finish() so the caller receives it.
        callback.activity.setResult(Activity.RESULT_OK, data);
        callback.activity.finish();
    }
}
