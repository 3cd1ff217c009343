/*
 * Opens ProfileActivity for one buddy row's user, passing the adapter's context and the user's jid
 * and avatar. BuddyListAdapter creates one for each bound row.
 */
package com.lorvelix.members.adapter;

import android.view.View;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.members.activity.ProfileActivity;

class ItemClickListener implements View.OnClickListener {
    final BuddyListAdapter adapter;
    final UserInfo info;

    ItemClickListener(BuddyListAdapter adapter, UserInfo person) {
        this.adapter = adapter;
        this.info = person;
    }

    @Override
    public void onClick(View v) {
        ProfileActivity.start(adapter.context, info.jid, info.avatar);
    }
}
