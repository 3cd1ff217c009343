/*
 * Handles taps on a story's avatar. For story types 1 and 10 it removes the story fragment; for
 * any other type it opens the poster's profile with their id and avatar.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.utils.LogUtils;

class StoryAvatarClickListener implements View.OnClickListener {
    final StoryFinalFragment fragment;
    final StoryInfo info;

    StoryAvatarClickListener(StoryFinalFragment fragment, StoryInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        LogUtils.log("WTEST", "mController:onClick");
        if (fragment.storyType != 1 && fragment.storyType != 10) {
            // Reads info.userInfo.avatar, so the story info must carry user info here.
            ProfileActivity.start(fragment.getActivity(), info.jid, info.userInfo.avatar);
        } else {
            fragment.removeSelf();
        }
    }
}
