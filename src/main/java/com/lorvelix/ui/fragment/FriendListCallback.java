package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.result.FriendListResult;
import com.lorvelix.ui.tools.ThreadUtils;

class FriendListCallback implements NetCallback {
    final BuddyFragment fragment;

    FriendListCallback(BuddyFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onFailed(Object arg) {
        onFriendListFailed((String) arg);
    }

    @Override public void onSuccess(Object arg) {
        onFriendListLoaded((FriendListResult) arg);
    }

    public void onFriendListLoaded(FriendListResult data) {
        // The count is written into a view, so the update is posted to the main thread.
        ThreadUtils.postOnMain(new FriendCountUpdater(this, data));
    }

    public void onFriendListFailed(String msg) {
        // A failure message reaches the fragment on the calling thread, without posting.
        fragment.onRequestFailed(msg);
    }
}
