/*
 * Runnable that runs on the UI thread after a successful request and chooses the next screen.
 */
package com.lorvelix.members.activity;

import android.content.Intent;

import com.lorvelix.campus.R;
import com.lorvelix.network.http.data.result.MayKnowPeopleResultData;
import com.lorvelix.ui.activity.MainActivity;

import java.io.Serializable;

class MayKnowSuccessRunnable implements Runnable {
    final MayKnowPeopleResultData data;
    final MayKnowCallback callback;

    MayKnowSuccessRunnable(MayKnowCallback callback, MayKnowPeopleResultData data) {
        this.callback = callback;
        this.data = data;
    }

    public void run() {
        callback.activity.dismissProgressDialog();
        // Null data, a null list or an empty list all fall through to MainActivity, so only a
        // non-empty list opens the people screen.
        if ((data != null) && (data.list != null) && (!data.list.isEmpty())) {
            Intent intent = new Intent(callback.activity, YouMayKnowPeopleActivity.class);
            // The list is cast to Serializable to go into the intent extra, so it must be a
            // serializable list type at runtime, or the cast throws.
            intent.putExtra(FindSchoolMateActivity.SCHOOL_MATES, (Serializable) data.list);
            callback.activity.startActivity(intent);
            callback.activity.finish();
            // Both branches dismiss the dialog first, then start the next screen, finish and set
            // the same slide transition.
            callback.activity.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
        } else {
            Intent intent = new Intent(callback.activity, MainActivity.class);
            callback.activity.startActivity(intent);
            callback.activity.finish();
            callback.activity.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
        }
    }
}
