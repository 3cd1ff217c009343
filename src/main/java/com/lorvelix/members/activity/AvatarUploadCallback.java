package com.lorvelix.members.activity;

import com.lorvelix.callback.ResponseCallback;

class AvatarUploadCallback implements ResponseCallback {
    final RegisterAvaterActivity activity;
    final String avatarUrl;

    AvatarUploadCallback(RegisterAvaterActivity activity, String avatarUrl) {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Success calls updateAvatar on the calling thread. Only the failure path is posted to the UI
     * thread.
     */
    @Override
    public void onResp(Object o) {
        activity.updateAvatar(avatarUrl);
    }

    @Override
    public void onError(Object o) {
        activity.runOnUiThread(new AvatarUploadFailRunnable(this, o));
    }
}
