/*
 * Receives the profile lookup response. A non-null result is stored as the activity's userInfo,
 * and then ProfileUserUpdateTask is posted through ThreadUtils.postOnMain to apply it. Null
 * results and errors change nothing.
 */
package com.lorvelix.members.activity;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.ThreadUtils;

class ProfileLoadListener implements ResponseCallback {
    final ProfileActivity activity;

    ProfileLoadListener(ProfileActivity act) {
        activity = act;
    }

    @Override
    public void onResp(Object obj) {
        if (obj != null) {
            activity.userInfo = (UserInfo) obj;
            ThreadUtils.postOnMain(new ProfileUserUpdateTask(this));
        }
    }

    @Override
    public void onError(Object obj) {

    }
}
