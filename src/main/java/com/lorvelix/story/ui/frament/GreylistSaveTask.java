/*
 * Job that adds the removed friend's jid to the greylist set stored under story_greylist_cache,
 * then marks that friend's stories read in StoryNotifyManager.
 */
package com.lorvelix.story.ui.frament;

import android.text.TextUtils;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.model.StoryIdSet;

import java.util.HashSet;

class GreylistSaveTask extends ThreadPoolJob {
    final FriendDeleteClickListener parent;

    GreylistSaveTask(FriendDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    protected void run() {
        // A null or empty jid skips the job entirely, so nothing is stored or marked read.
        String userJid = parent.userInfo.userInfo.jid;
        if (!TextUtils.isEmpty(userJid)) {
            StoryIdSet storyIdSet = ComponentCache.getInstance().load("story_greylist_cache", StoryIdSet.class);
            // A missing cache entry and a missing set both start an empty HashSet; adding a jid
            // that is already present leaves the set unchanged.
            if (storyIdSet == null) {
                storyIdSet = new StoryIdSet();
                storyIdSet.storyIds = new HashSet<String>();
            }
            if (storyIdSet.storyIds == null) {
                storyIdSet.storyIds = new HashSet<String>();
            }
            storyIdSet.storyIds.add(userJid);
            // UnreadStoryUsersLoadTask reads this key to skip these senders.
            ComponentCache.getInstance().save("story_greylist_cache", storyIdSet);
            StoryNotifyManager.getInstance().markReadByJid(userJid);
        }
    }
}
