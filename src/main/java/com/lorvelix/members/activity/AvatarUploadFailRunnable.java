/*
 * Handles a failed avatar upload on the UI thread. It closes the progress dialog, logs the raw
 * response and shows the server's message when there is one.
 */
package com.lorvelix.members.activity;

import android.text.TextUtils;

import com.lorvelix.utils.LogUtils;

import org.json.JSONObject;

class AvatarUploadFailRunnable implements Runnable {
    final AvatarUploadCallback parent;
    final Object response;

    AvatarUploadFailRunnable(AvatarUploadCallback callback, Object response) {
        this.parent = callback;
        this.response = response;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressDialog();
        LogUtils.debug(parent.activity.TAG, "upLoadAvaterFail:" + response);
        // Only a JSONObject response produces a toast; any other type, or null, is only logged.
        if (response != null && (response instanceof JSONObject)) {
            String msg = ((JSONObject) response).optString("message");
            // optString gives an empty string for a missing key, so an absent or empty message
            // falls back to the fixed retry text.
            if (TextUtils.isEmpty(msg)) {
                msg = "上传头像失败,请重试";
            }
            parent.activity.showToast(msg);
        }
    }
}
