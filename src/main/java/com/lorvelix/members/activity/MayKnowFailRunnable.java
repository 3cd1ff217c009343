/*
 * Runnable used when the request fails: it dismisses the progress dialog and opens MainActivity.
 */
package com.lorvelix.members.activity;

import android.content.Intent;

import com.lorvelix.campus.R;
import com.lorvelix.ui.activity.MainActivity;

class MayKnowFailRunnable implements Runnable {
    final MayKnowCallback callback;

    MayKnowFailRunnable(MayKnowCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike GoToMainRunnable, this does not check isFinishing; MayKnowCallback checks it before
     * posting.
     */
    public void run() {
        callback.activity.dismissProgressDialog();
        Intent intent = new Intent(callback.activity, MainActivity.class);
        callback.activity.startActivity(intent);
        callback.activity.finish();
        callback.activity.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
    }
}
