/*
 * Background job started after a friend's story group is deleted. It loads the id set cached under
 * "story_greylist_cache" and creates the set or its inner collection when absent. It adds the
 * friend's jid and saves the set back, then marks that jid's story notices as read and reports the
 * removed group to the registered handler. An empty jid does nothing.
 */
package com.lorvelix.story.ui.activity;

import android.text.TextUtils;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.model.StoryIdSet;

import java.util.HashSet;

class StoryGreylistTask extends ThreadPoolJob {

    final StoryAllFriendDeleteListener deleteListener;

    StoryGreylistTask(final StoryAllFriendDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    protected void run() {
        String jid = deleteListener.userInfo.userInfo.jid;
        if (!TextUtils.isEmpty(jid)) {
            StoryIdSet storyIds = ComponentCache.getInstance().load("story_greylist_cache", StoryIdSet.class);
            if (storyIds == null) {
                storyIds = new StoryIdSet();
                storyIds.storyIds = new HashSet<>();
            }
            if (storyIds.storyIds == null) {
                storyIds.storyIds = new HashSet<>();
            }
            // The HashSet ignores a jid that is already present, so deleting the same friend twice
            // stores one entry.
            storyIds.storyIds.add(jid);
            ComponentCache.getInstance().save("story_greylist_cache", storyIds);
            StoryNotifyManager.getInstance().markReadByJid(jid);
            HandlerRegistry.getInstance().refundHandler.onGroupRemoved(deleteListener.item);
        }
    }
}
