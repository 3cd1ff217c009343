/*
 * Receives the result of a group rename and moves it to the UI thread. Success runs
 * RenameGroupSuccessTask and failure runs RenameGroupErrorTask; both read groupName and the
 * activity from this object.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;

class RenameGroupCallback implements ResponseCallback {
    final ChatDetailAlertNameActivity activity;
    final String groupName;

    RenameGroupCallback(ChatDetailAlertNameActivity activity, String groupName) {
        this.activity = activity;
        this.groupName = groupName;
    }

    @Override
    public void onResp(Object o) {
        activity.runOnUiThread(new RenameGroupSuccessTask(this));
    }

    @Override
    public void onError(Object o) {
        activity.runOnUiThread(new RenameGroupErrorTask(this));
    }
}
