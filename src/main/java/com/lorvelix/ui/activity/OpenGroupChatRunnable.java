/*
 * Runs on the main thread after a scan lookup responds. When the response is a positive group id,
 * it opens GroupMessageActivity for that gid, closes the scanner with a slide transition and hides
 * the progress dialog.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.GroupMessageActivity;

class OpenGroupChatRunnable implements Runnable {
    final ScanResultListener listener;
    final Object response;

    OpenGroupChatRunnable(ScanResultListener listener, Object response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        if (response != null) {
            // A non-null response must be a Long. A null, zero or negative id leaves the scanner
            // and its progress dialog unchanged.
            long gid = (Long) response;
            if (gid > 0) {
                Intent intent = new Intent(listener.activity, GroupMessageActivity.class);
                intent.putExtra("gid", gid);
                listener.activity.startActivity(intent);
                listener.activity.finish();
                // Called right after finish, so these animations replace the default transition
                // for this switch.
                listener.activity.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
                listener.activity.dismissProgressDialog();
            }
        }
    }
}
