/*
 * Receives the result of a group nickname change and moves it to the UI thread. Success runs
 * GroupNickSuccessTask and failure runs GroupNickErrorTask; both read groupNick and the activity
 * from this object.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;

class GroupNickCallback implements ResponseCallback {
    final ChatDetailAlertNameActivity activity;
    final String groupNick;

    GroupNickCallback(ChatDetailAlertNameActivity activity, String groupNick) {
        this.activity = activity;
        this.groupNick = groupNick;
    }

    @Override
    public void onResp(Object o) {
        activity.runOnUiThread(new GroupNickSuccessTask(this));
    }

    @Override
    public void onError(Object o) {
        activity.runOnUiThread(new GroupNickErrorTask(this));
    }
}
