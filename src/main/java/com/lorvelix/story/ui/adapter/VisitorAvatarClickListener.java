/*
 * Opens the profile of the visitor shown in a row when its avatar area is tapped, passing that
 * visitor's jid and avatar with the adapter's context.
 */
package com.lorvelix.story.ui.adapter;

import android.view.View;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.members.activity.ProfileActivity;

class VisitorAvatarClickListener implements View.OnClickListener {
    final ComponentUserInfo info;
    final StoryVisitorAdapter adapter;

    VisitorAvatarClickListener(StoryVisitorAdapter adapter, ComponentUserInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        ProfileActivity.start(adapter.context, info.jid, info.avatar);
    }
}
