package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.net.data.StoryNotifyMsg;

/**
 * Reacts to story notification messages posted to MainActivity.
 */
class MainMessageHandler extends Handler {

    final MainActivity activity;

    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 534 reloads the unread story count before refreshing, so the refresh sees the
        // new value.
        if (msg.what == 534) {
            activity.storyBadgeCount = StoryNotifyManager.getInstance().getUnreadCount();
            activity.refreshStory();
            activity.startBackgroundSync();
        } else if (msg.what == 535 && activity.selectedTab != 0) {
            StoryNotifyMsg msg2 = (StoryNotifyMsg) msg.obj;
            if (msg2 != null && msg2.mMsg != null && msg2.mMsg.msg_type == 1001340) {
                if (msg2.userInfo != null) {
                    activity.pendingStoryIds.add(msg2.userInfo.jid);
                }
                activity.updateStoryTip(true);
            }
        }
    }
}
