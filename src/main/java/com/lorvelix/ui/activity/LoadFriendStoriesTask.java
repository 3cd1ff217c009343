/*
 * Builds one summary per friend from all story notification messages on a pool thread, then
 * publishes the summaries to the adapter in onPostRun. Each message with a live story either
 * starts a new entry for its user or bumps that user's story and unread counts.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.model.StoryIdSet;
import com.lorvelix.story.net.data.StoryNotifyMsg;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

class LoadFriendStoriesTask extends ThreadPoolJob {

    final AllFriendStoryActivity activity;

    LoadFriendStoriesTask(AllFriendStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void run() {
        List<StoryNotifyMsg> sMslist = StoryNotifyManager.getInstance().getAllStoryMsgs();
        // users holds jids parallel to activity.allUsers. Both are appended together, so a jid's
        // index in users is its entry's index in allUsers.
        ArrayList<String> users = new ArrayList<String>();
        activity.allUsers.clear();

        if (sMslist != null) {
            LogUtils.log(TAG, "sMsgList:" + sMslist.size());
            int sSize = sMslist.size();
            // Users whose jid appears in the cached grey list are skipped for every message.
            StoryIdSet set = ComponentCache.getInstance().load("story_greylist_cache", StoryIdSet.class);
            for (int i = 0; i < sSize; i++) {
                StoryNotifyMsg msg = sMslist.get(i);
                if (msg == null) {
                    LogUtils.log(TAG, "return");
                    // A null message ends the scan, and the users gathered so far are kept.
                    return;
                }
                StoryInfo story = msg.storyInfo;
                if (story != null && !story.hasDeleted()) {
                    if (!users.contains(msg.userInfo.jid)) {
                        if (set != null && set.storyIds != null && set.storyIds.contains(msg.userInfo.jid)) {
                            continue;
                        }
                        StoryUserInfo userInfo = new StoryUserInfo();
                        userInfo.userInfo = msg.userInfo;
                        // Thumbnail and time come from the user's first message in list order.
                        // Example: A unread, B read, A read yields two entries, with A at
                        // storyCount 2 and unreadStoryCount 1.
                        userInfo.thumUrl = story.thumbnail;
                        userInfo.time = story.ctime;
                        userInfo.storyCount += 1;
                        if (!msg.mMsg.is_read) {
                            userInfo.unreadStoryCount += 1;
                        }
                        users.add(msg.userInfo.jid);
                        activity.allUsers.add(userInfo);

                    } else {
                        int index = users.indexOf(msg.userInfo.jid);
                        StoryUserInfo userInfo = activity.allUsers.get(index);
                        userInfo.storyCount += 1;
                        if (!msg.mMsg.is_read) {
                            userInfo.unreadStoryCount += 1;
                        }
                    }
                }
            }

        }
    }

    @Override
    protected void onPostRun() {
        // Results are copied into storyUsers only once an adapter exists, and loading is cleared
        // only in that case.
        if (activity.storyAdapter != null) {
            activity.storyUsers.clear();
            activity.storyUsers.addAll(activity.allUsers);
            activity.storyAdapter.refresh();
            activity.loading = false;
        }
    }

}
