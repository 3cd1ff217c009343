/*
 * Moves the avatar upload result to the UI thread. A response becomes a
 * ProfileUpdateSuccessRunnable that carries it, and an error becomes a ProfileUpdateFailRunnable.
 */
package com.lorvelix.members.activity;

import com.lorvelix.callback.ResponseCallback;

class ProfileUpdateCallback implements ResponseCallback {
    final ProfileActivity activity;
    final String avatarUrl;

    ProfileUpdateCallback(ProfileActivity profileActivity, String avatarUrl) {
        this.activity = profileActivity;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onResp(Object o) {
        activity.runOnUiThread(new ProfileUpdateSuccessRunnable(this, o));
    }

    @Override
    public void onError(Object o) {
        activity.runOnUiThread(new ProfileUpdateFailRunnable(this));
    }
}
