/*
 * Receives the publish outcome from SnapSender and posts a success or failure runnable to the edit
 * activity's UI thread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;

class UGCPublishResultCallback implements ResponseCallback {
    final UGCPublishCallback owner;

    UGCPublishResultCallback(UGCPublishCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResp(final Object result) {
        // Both outcomes are dropped once the activity's isDestory flag is set, so no dialog or
        // toast work is posted for a destroyed activity.
        if (!owner.owner.activity.isDestory) {
            owner.owner.activity.runOnUiThread(new UGCPublishSuccessRunnable(this, result));
        }
    }

    @Override
    public void onError(Object result) {
        if (!owner.owner.activity.isDestory) {
            owner.owner.activity.runOnUiThread(new UGCPublishFailRunnable(this));
        }
    }
}
