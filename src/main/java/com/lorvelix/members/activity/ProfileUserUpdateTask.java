/*
 * Applies a freshly loaded userInfo to the profile screen, reading everything through the activity
 * of the ProfileLoadListener that stored it. It binds the profile card and loads the avatar. Only
 * if the info fragment exists does it fill in campus, department, grade name and formatted
 * birthday.
 */
package com.lorvelix.members.activity;

import com.lorvelix.group.BuddyManager;
import com.lorvelix.utils.TimeUtil;

class ProfileUserUpdateTask implements Runnable {
    final ProfileLoadListener listener;

    ProfileUserUpdateTask(ProfileLoadListener loadListener) {
        this.listener = loadListener;
    }

    @Override
    public void run() {
        listener.activity.profileCard.bindUserInfo(listener.activity.userInfo);
        listener.activity.loadAvatar(listener.activity.userInfo.avatar);
        if (listener.activity.infoFragment != null) {
            listener.activity.infoFragment.updateBasicInfo(listener.activity.userInfo.campus_name, listener.activity.userInfo.campus_dept_name,
                    BuddyManager.getGradeName(listener.activity, listener.activity.userInfo.campus_type, listener.activity.userInfo.grade), TimeUtil.formatBirthday(listener.activity.userInfo.birthday));
        }
    }
}
