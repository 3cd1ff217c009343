/*
 * Builds the friend story rows for StoryNewFragment from the story notifications held by
 * StoryNotifyManager. run groups unread, undeleted stories by sender jid into StoryUserInfo
 * entries in fragment.storyUsers, skipping jids greylisted under "story_greylist_cache" by
 * AddToGreylistTask, and counts undeleted stories in selectedIndex. onPostRun passes the rows to
 * the adapter, rebuilds it and adds each row's firstPlayStory to fragment.stories.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.model.StoryIdSet;
import com.lorvelix.story.net.data.StoryNotifyMsg;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;

class LoadStoryUsersTask extends ThreadPoolJob {

    final StoryNewFragment fragment;

    LoadStoryUsersTask(StoryNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void run() {
        ArrayList<StoryNotifyMsg> storyMsgs = StoryNotifyManager.getInstance().getAllStoryMsgs();
        // Kept parallel to fragment.storyUsers: a jid's index here is its row's index there, which
        // the else branch relies on.
        ArrayList<String> tempJids = new ArrayList<>();
        fragment.storyUsers.clear();
        if (storyMsgs != null) {
            int size = storyMsgs.size();
            fragment.selectedIndex = 0;
            // Loaded once per run; a null set or null storyIds means no user is skipped.
            StoryIdSet storyIdSet = ComponentCache.getInstance().load("story_greylist_cache", StoryIdSet.class);
            for (int i = 0; i < size; i++) {
                StoryNotifyMsg msg = storyMsgs.get(i);
                if (msg == null) {
                    return;
                }
                ComponentUserInfo userInfo = msg.userInfo;
                // users on the grey list are skipped
                if (storyIdSet != null) {
                    if (storyIdSet.storyIds != null && storyIdSet.storyIds.contains(userInfo.jid)) {
                        continue;
                    }
                }
                StoryInfo storyInfo = msg.storyInfo;
                if (storyInfo == null) {
                    continue;
                }
                // selectedIndex counts every undeleted, non-greylisted story, read or unread, so
                // it can exceed the number of rows.
                if (!storyInfo.hasDeleted()) {
                    if (msg.mMsg != null && !msg.mMsg.is_read) {
                        if (!tempJids.contains(msg.userInfo.jid)) {
                            StoryUserInfo info = new StoryUserInfo();
                            info.userInfo = msg.userInfo;
                            info.thumUrl = storyInfo.thumbnail;
                            info.time = storyInfo.ctime;
                            info.storyCount++;
                            ++info.unreadStoryCount;
                            storyInfo.userInfo = msg.userInfo;
                            storyInfo.msg_id = msg.mMsg.msg_id;
                            storyInfo.mMsg = msg;
                            info.firstPlayStory = storyInfo;
                            info.unreadStoryList.add(storyInfo);
                            tempJids.add(msg.userInfo.jid);
                            fragment.storyUsers.add(info);
                        } else {
                            // A later message from the same jid increments both counts, becomes
                            // firstPlayStory and goes to the front of unreadStoryList; e.g.
                            // messages A then B from one jid give the list [B, A] with
                            // firstPlayStory B.
                            int index = tempJids.indexOf(msg.userInfo.jid);
                            StoryUserInfo info = fragment.storyUsers.get(index);
                            info.storyCount++;
                            ++info.unreadStoryCount;
                            storyInfo.userInfo = msg.userInfo;
                            storyInfo.msg_id = msg.mMsg.msg_id;
                            storyInfo.mMsg = msg;
                            info.firstPlayStory = storyInfo;
                            info.unreadStoryList.add(0, storyInfo);
                        }
                    }
                    fragment.selectedIndex++;
                }
            }
        }
    }

    @Override
    protected void onPostRun() {
        if (fragment.isAdded() && fragment.adapter != null) {
            // hasAd is true once any undeleted story was counted, e.g. selectedIndex 3 gives true
            // and 0 gives false.
            boolean hasAd = fragment.selectedIndex > 0;
            LogUtils.log("WTEST", "whiteStoryCount:" + fragment.selectedIndex);
            fragment.adapter.getAdIndex(hasAd);
            fragment.adapter.setBuddyStories(fragment.storyUsers);
            fragment.adapter.rebuildItems();
            for (StoryUserInfo uInfo : fragment.storyUsers) {
                // The contains check keeps fragment.stories from holding the same story twice,
                // since this list is not cleared here.
                if (uInfo.firstPlayStory != null && !fragment.stories.contains(uInfo.firstPlayStory)) {
                    fragment.stories.add(uInfo.firstPlayStory);
                }
            }
            fragment.hookEmpty();
            fragment.storyLoading = false;
        }
    }
}
