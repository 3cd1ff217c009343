/*
 * Ends the avatar step once the avatar is posted. It closes the progress dialog, starts the
 * registration success screen, finishes the avatar screen and applies the right-entry slide
 * transition.
 */
package com.lorvelix.members.activity;

import android.content.Intent;

import com.lorvelix.campus.R;

class RegisterSuccessRunnable implements Runnable {
    final AvatarPostCallback parent;

    RegisterSuccessRunnable(AvatarPostCallback callback) {
        this.parent = callback;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressDialog();
        Intent toSuccessActivityIntent = new Intent(parent.activity, RegisterSuccessActivity.class);
        parent.activity.startActivity(toSuccessActivityIntent);
        parent.activity.finish();
        parent.activity.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
    }
}
