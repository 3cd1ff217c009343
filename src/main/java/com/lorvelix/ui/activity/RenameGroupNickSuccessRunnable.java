/*
 * After the group nickname changes, shows the success toast, sends the new nickname back as extra
 * group_nick with RESULT_OK, and finishes the activity.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.lorvelix.campus.R;

class RenameGroupNickSuccessRunnable implements Runnable {

    final RenameGroupNickCallback callback;

    RenameGroupNickSuccessRunnable(RenameGroupNickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showToast(R.string.rename_group_suc);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("group_nick", callback.groupNick);
        callback.activity.setResult(Activity.RESULT_OK, resultIntent);
        callback.activity.finish();
    }
}
