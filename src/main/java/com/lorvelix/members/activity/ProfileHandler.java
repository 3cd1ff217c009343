package com.lorvelix.members.activity;

import android.os.Handler;
import android.os.Message;

class ProfileHandler extends Handler {
    final ProfileActivity activity;

    ProfileHandler(ProfileActivity act) {
        activity = act;
    }


    @Override
    public void handleMessage(Message msg) {
        // 259 and 4149 reload the buddies tab once the screen is initialized. 4182 reloads the
        // stories tab. Other messages are ignored.
        switch (msg.what) {
            case 259:
            case 4149:
                if(activity.buddyFragment!=null&&activity.initialized){
                    activity.buddyFragment.loadBuddies(false);
                }
                break;
            case 4182:
                if (activity.storyFragment != null) {
                    activity.storyFragment.loadStories(false);
                }
                break;
        }
    }
}
