/*
 * Opens the profile screen of the user behind a tapped story notification avatar. The clicked view
 * must carry its StoryNotifyMsg as its tag, and the activity's context is used for the launch.
 */
package com.lorvelix.story.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.story.net.data.StoryNotifyMsg;

class NotifyAvatarClickListener implements View.OnClickListener {

    final StoryNotifyActivity notifyActivity;

    NotifyAvatarClickListener(StoryNotifyActivity notifyActivity) {
        this.notifyActivity = notifyActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the avatar view id is handled; clicks from any other view fall through and do
            // nothing.
            case R.id.iv_avatar:
                StoryNotifyMsg msg = (StoryNotifyMsg) v.getTag();
                ProfileActivity.start(notifyActivity.mContext, msg.userInfo.jid, msg.userInfo.avatar);
                break;
        }
    }
}
