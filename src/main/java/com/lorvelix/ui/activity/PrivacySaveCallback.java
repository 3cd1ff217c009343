/*
 * Applies the result of a privacy save request. On success it writes each changed value into the
 * current user's info and caches it, and in every case it dismisses the progress dialog.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.UserSession;

class PrivacySaveCallback extends UICallBack {
    final PrivacySelectActivity owner;
    final int privacyMsg;
    final int privacyComment;
    final int privacyStory;
    final int strangerViewStory;

    PrivacySaveCallback(PrivacySelectActivity owner, int privacyMsg, int privacyComment, int privacyStory, int strangerViewStory) {
        this.owner = owner;
        this.privacyMsg = privacyMsg;
        this.privacyComment = privacyComment;
        this.privacyStory = privacyStory;
        this.strangerViewStory = strangerViewStory;
    }

    @Override
    public void onUICallBack(Object result) {
        // A null or false result counts as failure and leaves the session's user info untouched.
        savePrivacy((Boolean) result);
    }

    public void savePrivacy(Boolean result) {
        if (result != null && result) {
            UserInfo userInfo = UserSession.getCurrentUserInfo();
            // -1 marks a setting that was not changed
            if (privacyMsg != -1) {
                // Values are stored as strings, so a privacyMsg of 2 becomes "2".
                userInfo.privacy_msg = String.valueOf(privacyMsg);
            }
            if (privacyComment != -1) {
                userInfo.privacy_comment = String.valueOf(privacyComment);
            }
            if (privacyStory != -1) {
                userInfo.privacy_story = String.valueOf(privacyStory);
            }
            if (strangerViewStory != -1) {
                userInfo.stranger_view_story = String.valueOf(strangerViewStory);
            }
            // The edited object is cached after all four updates. The dismissal below runs whether
            // or not the save succeeded.
            UserInfoCache.getInstance().cacheUserInfo(userInfo);
        }
        owner.dismissProgressDialog();
    }
}
