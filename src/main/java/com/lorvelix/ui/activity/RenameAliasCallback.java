/*
 * Receives the result of renaming an alias and moves it to the main thread. There the success
 * runnable returns the alias and the error runnable shows a failure alert.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.ThreadUtils;

class RenameAliasCallback implements ResponseCallback {
    final ChatDetailAlertNameActivity activity;
    final String alias;

    RenameAliasCallback(ChatDetailAlertNameActivity activity, String alias) {
        this.activity = activity;
        this.alias = alias;
    }

    @Override
    public void onResp(Object obj) {
        ThreadUtils.postOnMain(new RenameAliasSuccessRunnable(this));
    }

    @Override
    public void onError(Object error) {
        ThreadUtils.postOnMain(new RenameAliasErrorRunnable(this));
    }
}
