package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.GroupMessageActivity;

class ImagePagerCollectSuccessTask implements Runnable {
    final ImagePagerCollectCallback callback;
    final Object result;

    ImagePagerCollectSuccessTask(ImagePagerCollectCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // result must be a Long group id. The progress dialog closes in every case; only a
        // positive id opens GroupMessageActivity and closes the pager.
        callback.activity.dismissProgressDialog();
        if (result != null) {
            long gid = (Long) result;
            if (gid > 0) {
                Intent intent = new Intent(callback.activity, GroupMessageActivity.class);
                intent.putExtra("gid", gid);
                callback.activity.startActivity(intent);
                callback.activity.finish();
                // The transition must follow finish() so the pager leaves with the slide
                // animation.
                callback.activity.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
            }
        }
    }
}
