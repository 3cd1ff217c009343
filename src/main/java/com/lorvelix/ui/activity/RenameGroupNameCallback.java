/*
 * Receives the result of a group rename and moves it onto the activity's UI thread, where either a
 * success runnable or an error runnable updates the screen.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;

class RenameGroupNameCallback implements ResponseCallback {

    final ChatDetailAlertNameActivity activity;
    final String groupName;

    RenameGroupNameCallback(ChatDetailAlertNameActivity activity, String groupName) {
        this.activity = activity;
        this.groupName = groupName;
    }

    @Override
    public void onResp(Object obj) {
        activity.runOnUiThread(new RenameGroupNameSuccessRunnable(this));
    }

    @Override
    public void onError(Object error) {
        activity.runOnUiThread(new RenameGroupNameErrorRunnable(this));
    }
}
