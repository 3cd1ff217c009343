/*
 * Handles taps on the actor avatar that StoryInfoView.bindActor tags with a type string and a
 * StoryInfo. Tag "1" opens the single-story pager when the story has an id, and the user's profile
 * otherwise; tag "0" opens the profile. Any other tag, or a missing tag, story or user info, does
 * nothing.
 */
package com.lorvelix.story.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.utils.ActivityTransitions;

class InfoClickListener implements View.OnClickListener {
    final StoryInfoView owner;

    InfoClickListener(StoryInfoView parent) {
        owner = parent;
    }

    @Override
    public void onClick(View view) {
        String avatarTag = (String) view.getTag(R.id.tag_0);
        StoryInfo info = (StoryInfo) view.getTag(R.id.tag_1);
        if (!TextUtils.isEmpty(avatarTag) && info != null && info.userInfo != null) {
            if ("1".equals(avatarTag)) {
                if (TextUtils.isEmpty(info.storyId)) {
                    ProfileActivity.start(owner.context, info.userInfo.jid, info.userInfo.avatar);
                } else {
                    StoryFinalPagerActivity.startSingle(owner.context, info);
                    // Only when the context is an Activity is that screen finished after the pager
                    // starts, and ActivityTransitions.slideInFromRight is then called on it.
                    if (owner.context != null && (owner.context instanceof Activity)) {
                        ((Activity) owner.context).finish();
                        ActivityTransitions.slideInFromRight((Activity) owner.context);
                    }
                }
            } else if ("0".equals(avatarTag)) {
                ProfileActivity.start(owner.context, info.userInfo.jid, info.userInfo.avatar);
            }
        }
    }
}
