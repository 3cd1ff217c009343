/*
 * Click handler for one buddy avatar: it opens that user's profile by passing the user's jid and
 * avatar to ProfileActivity.start, using the clicked view's context.
 */
package com.lorvelix.ui.fragment.profile;

import android.view.View;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.members.activity.ProfileActivity;

class BuddyAvatarClickListener implements View.OnClickListener {
    final ProfileBuddyFragment.ProfileBuddyAdapter callback;
    final UserInfo user;

    BuddyAvatarClickListener(ProfileBuddyFragment.ProfileBuddyAdapter callback, UserInfo user) {
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        ProfileActivity.start(v.getContext(), user.jid, user.avatar);
    }
}
