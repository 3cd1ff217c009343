/*
 * Reacts to story notification messages for the main activity.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.net.data.StoryNotifyMsg;

class MainMessageHandler extends Handler {

    final MainActivity activity;

    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 534 reloads the unread story count, refreshes the story view and starts background
        // sync.
        if (msg.what == 534) {
            activity.storyBadgeCount = StoryNotifyManager.getInstance().getUnreadCount();
            activity.refreshStory();
            activity.startBackgroundSync();
        } else if (msg.what == 535 && activity.selectedTab != 0) {
            StoryNotifyMsg notifyMsg = (StoryNotifyMsg) msg.obj;
            if (notifyMsg != null && notifyMsg.mMsg != null && notifyMsg.mMsg.msg_type == 1001340) {
                if (notifyMsg.userInfo != null) {
                    activity.pendingStoryIds.add(notifyMsg.userInfo.jid);
                }
                activity.updateStoryTip(true);
            }
        }
    }
}
