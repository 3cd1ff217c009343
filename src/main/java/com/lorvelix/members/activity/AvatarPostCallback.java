/*
 * Turns the result of posting the avatar into UI work. Each callback casts its argument and posts
 * a runnable through runOnUiThread: success opens the registration success screen, and failure
 * shows a retry toast.
 */
package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.data.BaseResult;

class AvatarPostCallback implements NetCallback {
    final RegisterAvaterActivity activity;

    AvatarPostCallback(RegisterAvaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(Object obj) {
        // The failure payload is cast to String, so the caller must pass the error text here.
        onFailureMessage((String) obj);
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccessResult((BaseResult) obj);
    }

    public void onSuccessResult(BaseResult baseResult) {
        activity.runOnUiThread(new RegisterSuccessRunnable(this));
    }

    public void onFailureMessage(String str) {
        activity.runOnUiThread(new AvatarPostFailRunnable(this, str));
    }
}
