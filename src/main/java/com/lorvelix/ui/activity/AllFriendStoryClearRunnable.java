package com.lorvelix.ui.activity;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.utils.LogUtils;

class AllFriendStoryClearRunnable extends ThreadPoolJob {
    final AllFriendStoryActivity activity;

    AllFriendStoryClearRunnable(AllFriendStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void run() {
        // Deletes old story messages as a ThreadPoolJob and logs the value deleteOldMessages returns.
        LogUtils.log("WTEST", "clearFriendStory:" + StoryNotifyManager.getInstance().deleteOldMessages());
    }
}
