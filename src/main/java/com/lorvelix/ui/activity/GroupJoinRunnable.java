/*
 * Runs on the main thread after a QR-code join and opens the group chat for the returned group id,
 * finishing the scanning activity.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.GroupMessageActivity;

class GroupJoinRunnable implements Runnable {

    final AddByQrcodeCallback owner;
    final Object result;

    GroupJoinRunnable(AddByQrcodeCallback owner, Object res) {
        this.owner = owner;
        this.result = res;
    }

    @Override
    public void run() {
        // The result must be a Long, and only a positive id goes ahead. A null, zero or negative
        // result leaves the progress dialog showing and the activity open.
        if (result != null && ((Long) result) > 0) {
            long gid = (Long) result;
            owner.owner.dismissProgressDialog();
            Intent intent = new Intent(owner.owner, GroupMessageActivity.class);
            intent.putExtra("gid", gid);
            owner.owner.startActivity(intent);
            owner.owner.finish();
            owner.owner.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
        }
    }
}
