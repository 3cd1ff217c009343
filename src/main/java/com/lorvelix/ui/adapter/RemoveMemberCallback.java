/*
 * Receives the result of a member removal request and moves the follow-up to the UI thread: a
 * response runs RemoveMemberSuccessTask and an error runs RemoveMemberFailureTask. The result and
 * error objects are not read. runOnUiThread is called on the adapter's context, so that context
 * must be an Activity.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;

import com.lorvelix.callback.ResponseCallback;

class RemoveMemberCallback implements ResponseCallback {
    final ConfirmDeleteClickListener parent;

    RemoveMemberCallback(ConfirmDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResp(Object result) {
        ((Activity) parent.adapter.context).runOnUiThread(new RemoveMemberSuccessTask(this));
    }

    @Override
    public void onError(Object error) {
        ((Activity) parent.adapter.context).runOnUiThread(new RemoveMemberFailureTask(this));
    }
}
