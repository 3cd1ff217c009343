/*
 * Stores the user info returned for MeFragment and posts a main-thread redraw; the field is set
 * before posting, so the redraw sees the new value, while null responses and errors are ignored.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.ui.tools.ThreadUtils;

class UserInfoCallback implements ResponseCallback{
    final MeFragment fragment;

    UserInfoCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResp(Object obj) {
        if(obj != null) {
            fragment.userInfo = (UserInfo) obj;
            ThreadUtils.postOnMain(new RefreshUserInfoRunnable(this));
        }
    }

    @Override
    public void onError(Object obj) {}
}
