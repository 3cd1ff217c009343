package com.lorvelix.story.ui.frament;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.story.model.StoryIdSet;
import com.lorvelix.story.net.data.StoryNotifyMsg;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups unread story notifications by sender into StoryUserInfo rows, skips greylisted senders
 * and deleted stories, and appends the rows to the friend list.
 */
class UnreadStoryUsersLoadTask extends ThreadPoolJob {
    final StoryFriendFragment fragment;

    UnreadStoryUsersLoadTask(StoryFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void run() {
        ArrayList<StoryNotifyMsg> sMsgList = StoryNotifyManager.getInstance().getAllStoryMsgs();
        LogUtils.log("WTEST", "sMsgList:" + sMsgList.size());
        List<String> userJids = new ArrayList<String>();
        // Rebuilt on every run. userJids and userStoryInfos stay index-aligned, so a jid's index
        // in userJids is its row in userStoryInfos.
        fragment.userStoryInfos.clear();
        if (sMsgList != null) {
            int msgSize = sMsgList.size();
            fragment.newSnapCount = 0;
            // Loaded once before the loop. GreylistSaveTask writes to this set.
            StoryIdSet storyIdSet = ComponentCache.getInstance().load("story_greylist_cache", StoryIdSet.class);
            for (int i = 0; i < msgSize; ++i) {
                StoryNotifyMsg storyNotifyMsg = sMsgList.get(i);
                if (storyNotifyMsg == null) {
                    return;
                }

                ComponentUserInfo componentUserInfo = storyNotifyMsg.userInfo;
                // Greylisted senders are skipped entirely, and they do not count toward
                // newSnapCount.
                if (storyIdSet != null && storyIdSet.storyIds != null && storyIdSet.storyIds.contains(componentUserInfo.jid)) {
                    continue;
                }

                StoryInfo storyInfo = storyNotifyMsg.storyInfo;
                if (storyInfo != null && !storyInfo.hasDeleted()) {
                    // Only unread messages create or extend a row. Read ones still count toward
                    // newSnapCount.
                    if (storyNotifyMsg.mMsg != null && !storyNotifyMsg.mMsg.is_read) {
                        // The first unread story from a sender creates that sender's row, with
                        // both counts at 1.
                        if (!userJids.contains(storyNotifyMsg.userInfo.jid)) {
                            StoryUserInfo storyUserInfo = new StoryUserInfo();
                            storyUserInfo.userInfo = storyNotifyMsg.userInfo;
                            storyUserInfo.thumUrl = storyInfo.thumbnail;
                            storyUserInfo.time = storyInfo.ctime;
                            storyUserInfo.storyCount++;
                            storyUserInfo.unreadStoryCount++;

                            storyInfo.userInfo = storyNotifyMsg.userInfo;
                            storyInfo.msg_id = storyNotifyMsg.mMsg.msg_id;
                            storyInfo.mMsg = storyNotifyMsg;
                            storyUserInfo.firstPlayStory = storyInfo;
                            storyUserInfo.unreadStoryList.add(storyInfo);

                            userJids.add(storyNotifyMsg.userInfo.jid);
                            fragment.userStoryInfos.add(storyUserInfo);
                        } else {
                            // Later unread stories from the same sender update that sender's
                            // existing row.
                            int userIndex = userJids.indexOf(storyNotifyMsg.userInfo.jid);
                            StoryUserInfo storyUserInfo = fragment.userStoryInfos.get(userIndex);
                            storyUserInfo.storyCount++;
                            storyUserInfo.unreadStoryCount++;

                            storyInfo.userInfo = storyNotifyMsg.userInfo;
                            storyInfo.msg_id = storyNotifyMsg.mMsg.msg_id;
                            storyInfo.mMsg = storyNotifyMsg;
                            storyUserInfo.firstPlayStory = storyInfo;
                            storyUserInfo.unreadStoryList.add(storyInfo);
                        }
                    }
                    // Counts every non-deleted story from a non-greylisted sender, whether read or
                    // not.
                    fragment.newSnapCount++;
                }
            }
        }
    }

    @Override
    protected void onPostRun() {
        if (fragment.isAdded() && fragment.storyAdapter != null) {
            boolean hasNewStory = false;
            LogUtils.log("WTEST", "whiteStoryCount:" + fragment.newSnapCount);
            fragment.friendStoryLoading = false;

            // New rows go after the existing ones. With 3 items, nextUpdate is 2 and insertion
            // starts at 3. With none, insertion starts at 1.
            int nextUpdate = 0;
            if (!fragment.storyItems.isEmpty()) {
                nextUpdate = fragment.storyItems.size() - 1;
            }
            // The inserted count is userStoryInfos.size(), which assumes one group per
            // StoryUserInfo.
            fragment.storyItems.addAll(StoryShareUtil.toStoryGroups(fragment.userStoryInfos));
            fragment.storyAdapter.notifyParentItemRangeInserted(nextUpdate + 1,
                    fragment.userStoryInfos.size());

            // The empty state depends on whether any new story was counted, read or unread.
            if (fragment.newSnapCount > 0) {
                hasNewStory = true;
            }
            fragment.updateEmptyState(hasNewStory);
        }
    }
}
