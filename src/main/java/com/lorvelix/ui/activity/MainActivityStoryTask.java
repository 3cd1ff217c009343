/*
 * Recomputes the story badge. run stores the unread story notification count on the activity, or 0
 * when not logged in. onPostRun shows the badge when that count is above zero and hides it
 * otherwise.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.group.LoginEngine;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.concurrent.ThreadPoolJob;

class MainActivityStoryTask extends ThreadPoolJob {

    final MainActivity activity;

    MainActivityStoryTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void run() {
        if (LoginEngine.getInstance().loggedIn) {
            activity.storyBadgeCount = StoryNotifyManager.getInstance().getUnreadCount();
        } else {
            activity.storyBadgeCount = 0;
        }
    }

    @Override
    protected void onPostRun() {
        if (activity.storyBadgeCount > 0) {
            activity.updateStoryBadge(true);
        } else {
            activity.updateStoryBadge(false);
        }
    }
}
