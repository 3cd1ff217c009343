/*
 * Runs on the UI thread after a nickname change succeeds. It shows a toast, returns RESULT_OK with
 * the new nickname under "group_nick", and closes the screen.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.lorvelix.campus.R;

class GroupNickSuccessTask implements Runnable {
    final GroupNickCallback callback;

    GroupNickSuccessTask(GroupNickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showToast(R.string.rename_group_suc);
        Intent data = new Intent();
        data.putExtra("group_nick", callback.groupNick);
        // The result must be set before finish() so the caller receives it.
        callback.activity.setResult(Activity.RESULT_OK, data);
        callback.activity.finish();
    }
}
