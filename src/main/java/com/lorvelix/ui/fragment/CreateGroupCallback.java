/*
 * Receives the result of a group-creation request started by SelectBuddyFragment and posts both
 * outcomes to the main thread, where the success or error runnable updates the fragment's UI.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.ThreadUtils;

class CreateGroupCallback implements ResponseCallback {
    final SelectBuddyFragment fragment;
    CreateGroupCallback(SelectBuddyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResp(final Object res) {
        ThreadUtils.postOnMain(new CreateGroupSuccessRunnable(this, res));
    }

    @Override
    public void onError(Object res) {
        ThreadUtils.postOnMain(new CreateGroupErrorRunnable(this));
    }
}
