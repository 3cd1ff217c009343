/*
 * Refreshes the profile after the new avatar is saved. On success, it stores the activity's
 * userInfo as the current user, reloads the card and activity avatars and notifies the registered
 * listeners.
 */
package com.lorvelix.members.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.listener.ListenerRegistry;
import com.lorvelix.model.UserSession;

class ProfileSaveCallback extends UICallBack {
    final ProfileUpdateSuccessRunnable parent;

    ProfileSaveCallback(ProfileUpdateSuccessRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleSaveResult((Boolean) obj);
    }

    public void handleSaveResult(Boolean bool) {
        // A null or false result skips every update, but the progress dialog below still closes.
        if (bool != null && bool.booleanValue()) {
            UserSession.setCurrentUserInfo(parent.parent.activity.userInfo);
            parent.parent.activity.profileCard.loadAvatar(parent.parent.avatarUrl, true);
            ListenerRegistry.getInstance().notifyListeners();
            parent.parent.activity.loadAvatar(parent.parent.activity.userInfo.avatar);
        }
        parent.parent.activity.dismissProgressDialog();
    }
}
