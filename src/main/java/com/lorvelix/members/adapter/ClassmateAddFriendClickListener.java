package com.lorvelix.members.adapter;

import android.view.View;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.BuddyListManager;

/**
 * Sends a friend request for one row's user. The stored adapter position is what the result uses
 * to refresh that row.
 */
class ClassmateAddFriendClickListener implements View.OnClickListener {
    final ClassmatesAdapter owner;
    final UserInfo info;
    final int position;

    ClassmateAddFriendClickListener(ClassmatesAdapter owner, UserInfo info, int position) {
        this.owner = owner;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BuddyListManager.getInstance().addFriend( info, new AddFriendCallback( this ) );
    }
}
