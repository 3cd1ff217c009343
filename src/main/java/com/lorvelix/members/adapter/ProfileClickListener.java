/*
 * Opens ProfileActivity for the tapped classmate, passing its jid and avatar, after logging the
 * user.
 */
package com.lorvelix.members.adapter;

import android.view.View;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.utils.LogUtils;

class ProfileClickListener implements View.OnClickListener {
    final ClassmatesAdapter owner;
    final UserInfo info;

    ProfileClickListener(ClassmatesAdapter owner, UserInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        LogUtils.log(ClassmatesAdapter.TAG, "userInfo >>> " + info.toString());
        // The log above runs first. The launch is skipped when the activity is null or finishing,
        // so nothing starts from a closing screen.
        if (owner.activity == null || owner.activity.isFinishing()) return;
        ProfileActivity.start(owner.activity, info.jid, info.avatar);
    }
}
