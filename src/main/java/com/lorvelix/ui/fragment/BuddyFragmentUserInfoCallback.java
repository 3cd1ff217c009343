package com.lorvelix.ui.fragment;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.ThreadUtils;

class BuddyFragmentUserInfoCallback implements ResponseCallback {
    final BuddyFragment fragment;

    BuddyFragmentUserInfoCallback(final BuddyFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void onResp(final Object response) {
        // A null response is ignored, with no toast.
        if (response != null) {
            // currentUser is set before posting, so ApplyUserInfoTask reads the new value.
            fragment.currentUser = (UserInfo) response;
            // View updates are posted to the main thread.
            ThreadUtils.postOnMain(new ApplyUserInfoTask(this));
        }
    }


    @Override
    public void onError(final Object error) {
        fragment.showToast("获取用户信息失败!");
    }
}
