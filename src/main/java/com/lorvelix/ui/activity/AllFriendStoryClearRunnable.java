package com.lorvelix.ui.activity;

import com.lorvelix.concurrent.Job2;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.utils.LogUtils;

class AllFriendStoryClearRunnable extends Job2 {
    final AllFriendStoryActivity activity;

    AllFriendStoryClearRunnable(AllFriendStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void run() {
        // Deletes old story messages as a Job2 and logs the value deleteOldMessages returns.
        LogUtils.log("WTEST", "clearFriendStory:" + StoryNotifyManager.getInstance().deleteOldMessages());
    }
}
