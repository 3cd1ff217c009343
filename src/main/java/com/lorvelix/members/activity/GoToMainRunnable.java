/*
 * Runnable that leaves FindSchoolMateActivity for MainActivity and closes the current screen with
 * a slide transition.
 */
package com.lorvelix.members.activity;

import android.content.Intent;

import com.lorvelix.campus.R;
import com.lorvelix.ui.activity.MainActivity;

class GoToMainRunnable implements Runnable {
    final FindSchoolMateActivity activity;

    GoToMainRunnable(FindSchoolMateActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // If the activity is already finishing, nothing happens, so a late run neither starts
        // MainActivity nor touches the dialog.
        if (!activity.isFinishing()) {
            activity.dismissProgressDialog();
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
            // This is called after finish so the closing screen uses these enter and exit
            // animations.
            activity.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
        }
    }
}
