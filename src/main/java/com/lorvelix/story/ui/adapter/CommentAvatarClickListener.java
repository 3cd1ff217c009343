/*
 * Opens the profile of a comment's author when the avatar area of a comment row is tapped, using
 * the adapter's context.
 */
package com.lorvelix.story.ui.adapter;

import android.view.View;

import com.lorvelix.components.common.network.data.CommentInfo;
import com.lorvelix.members.activity.ProfileActivity;

class CommentAvatarClickListener implements View.OnClickListener {
    final CommentInfo info;
    final StoryCommentAdapter adapter;

    CommentAvatarClickListener(StoryCommentAdapter adapter, CommentInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // A comment without user info has no profile to open, so the tap is ignored.
        if (info.userInfo == null)
            return;
        ProfileActivity.start(adapter.context, info.userInfo.jid, info.userInfo.avatar);
    }
}
