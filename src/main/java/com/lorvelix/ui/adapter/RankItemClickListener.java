/*
 * Opens the profile screen for the user that a ranking row was bound to: it passes the jid under
 * the "jid" extra and starts the activity from the adapter's context.
 */
package com.lorvelix.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.members.activity.ProfileActivity;

class RankItemClickListener implements View.OnClickListener {
    final FriendRankAdapter adapter;
    final UserInfo user;

    RankItemClickListener(FriendRankAdapter adapter, UserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ProfileActivity.class);
        intent.putExtra("jid", user.jid);
        adapter.context.startActivity(intent);
    }
}
