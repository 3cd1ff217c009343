package com.lorvelix.story.ui.activity;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.story.model.StoryIdSet;
import com.lorvelix.story.net.data.StoryNotifyMsg;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;

/**
 * Background job that groups story notify messages into one StoryUserInfo per user jid in
 * activity.userStoryList. onPostRun then inserts the groups into the adapter.
 */
class StoryAllFriendLoadTask extends ThreadPoolJob {
    final StoryAllFriendActivity activity;

    StoryAllFriendLoadTask(StoryAllFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void run() {
        ArrayList<StoryNotifyMsg> sMsgList = StoryNotifyManager.getInstance().getAllStoryMsgs();
        ArrayList<String> userIds = new ArrayList<>();
        // Cleared first so a rerun does not append duplicate users.
        activity.userStoryList.clear();
        if (sMsgList != null) {
            LogUtils.log(TAG, "sMsgList:" + sMsgList.size());
            int count = sMsgList.size();
            // Loaded once per run. Users whose jid is in this greylist are skipped;
            // StoryGreylistTask writes the same key.
            StoryIdSet ids = ComponentCache.getInstance().load("story_greylist_cache", StoryIdSet.class);
            for (int index = 0; index < count; index++) {
                StoryNotifyMsg sMsg = sMsgList.get(index);
                // A null message ends the whole scan, not just this entry. Messages after it are
                // never grouped.
                if (sMsg == null) {
                    LogUtils.log(TAG, "return");
                    return;
                }
                StoryInfo story = sMsg.storyInfo;
                if (story != null) {
                    if (!story.hasDeleted()) {//过滤已删除的
                        // userIds and userStoryList are always appended together, so a jid's index
                        // in userIds is its index in userStoryList.
                        if (!userIds.contains(sMsg.userInfo.jid)) {

                            // A greylisted jid is never added to userIds, so every message of that
                            // user reaches this check and is skipped.
                            if (ids != null && ids.storyIds != null && ids.storyIds.contains(sMsg.userInfo.jid)) {
                                continue;
                            }
                            StoryUserInfo info = new StoryUserInfo();
                            info.userInfo = sMsg.userInfo;
                            info.thumUrl = story.thumbnail;
                            info.time = story.ctime;
                            // storyCount counts every message. unreadStoryCount counts only those
                            // whose is_read is false.
                            info.storyCount++;
                            if (!sMsg.mMsg.is_read) {
                                info.unreadStoryCount++;
                            }
                            story.userInfo = sMsg.userInfo;
                            story.msg_id = sMsg.mMsg.msg_id;
                            story.mMsg = sMsg;
                            info.firstPlayStory = story;
                            info.unreadStoryList.add(story);
                            userIds.add(sMsg.userInfo.jid);
                            activity.userStoryList.add(info);
                        } else {
                            int position = userIds.indexOf(sMsg.userInfo.jid);
                            StoryUserInfo info = activity.userStoryList.get(position);
                            info.storyCount++;
                            if (!sMsg.mMsg.is_read) {
                                info.unreadStoryCount++;
                            }
                            story.userInfo = sMsg.userInfo;
                            story.msg_id = sMsg.mMsg.msg_id;
                            story.mMsg = sMsg;
                            // Overwritten on each message, so firstPlayStory ends as the user's
                            // last story in list order. For messages A1 then A2, it is A2 and
                            // unreadStoryList is [A1, A2].
                            info.firstPlayStory = story;
                            info.unreadStoryList.add(story);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPostRun() {
        // With no adapter, nothing is inserted and loading stays set.
        if (activity.storyAdapter != null) {
            int insertPos = 0;
            // The range is announced from the last existing index, or 0 on an empty list. For
            // example, 3 existing items give position 2.
            if (!activity.storyItems.isEmpty()) {
                insertPos = activity.storyItems.size() - 1;
            }
            activity.storyItems.addAll(StoryShareUtil.toStoryGroups(activity.userStoryList));
            activity.storyAdapter.notifyParentItemRangeInserted(insertPos, activity.userStoryList.size());
            activity.loading = false;
        }
    }
}
