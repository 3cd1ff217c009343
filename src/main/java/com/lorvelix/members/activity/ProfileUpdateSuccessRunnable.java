/*
 * Closes the progress dialog, then saves the uploaded avatar string as the user's new avatar
 * through a UserRequest.
 */
package com.lorvelix.members.activity;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.network.http.data.UserRequest;

class ProfileUpdateSuccessRunnable implements Runnable {
    final ProfileUpdateCallback parent;
    final Object response;

    ProfileUpdateSuccessRunnable(ProfileUpdateCallback callback, Object obj) {
        this.parent = callback;
        this.response = obj;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressDialog();
        if (response != null) {
            UserInfo userInfo = new UserInfo();
            // The response must be a String; the new UserInfo carries only the avatar field into
            // updateUserInfo.
            userInfo.avatar = (String) response;
            // ProfileSaveCallback reaches the URL and the activity through this runnable.
            new UserRequest().updateUserInfo(userInfo, new ProfileSaveCallback(this));
        }
    }
}
