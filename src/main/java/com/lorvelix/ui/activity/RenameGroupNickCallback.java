/*
 * Receives the result of changing the group nickname and hands it to the activity's UI thread,
 * running the success runnable or the error runnable there.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;

class RenameGroupNickCallback implements ResponseCallback {

    final ChatDetailAlertNameActivity activity;
    final String groupNick;

    RenameGroupNickCallback(ChatDetailAlertNameActivity activity, String groupNick) {
        this.activity = activity;
        this.groupNick = groupNick;
    }

    @Override
    public void onResp(Object obj) {
        activity.runOnUiThread(new RenameGroupNickSuccessRunnable(this));
    }

    @Override
    public void onError(Object error) {
        activity.runOnUiThread(new RenameGroupNickErrorRunnable(this));
    }
}
