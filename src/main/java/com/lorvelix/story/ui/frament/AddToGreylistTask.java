/*
 * Background job that adds the jid of a removed friend row to the greylist set persisted under
 * "story_greylist_cache", then marks that jid's story notifications read through
 * StoryNotifyManager. LoadStoryUsersTask reads the same cache key and skips greylisted users when
 * it rebuilds the friend rows.
 */
package com.lorvelix.story.ui.frament;

import android.text.TextUtils;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.model.StoryIdSet;

import java.util.HashSet;

class AddToGreylistTask extends ThreadPoolJob {

    final DeleteStoryClickListener clickListener;

    AddToGreylistTask(DeleteStoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void run() {
        String jid = clickListener.info.userInfo.jid;
        // An empty or null jid skips everything, so nothing is cached or marked read.
        if (!TextUtils.isEmpty(jid)) {
            StoryIdSet storyIdSet = ComponentCache.getInstance().load("story_greylist_cache", StoryIdSet.class);
            // The whole set is loaded, extended and saved back; a missing set or a missing
            // storyIds field starts a fresh HashSet, and adding a jid already present leaves the
            // set unchanged.
            if (storyIdSet == null) {
                storyIdSet = new StoryIdSet();
                storyIdSet.storyIds = new HashSet<>();
            }
            if (storyIdSet.storyIds == null) {
                storyIdSet.storyIds = new HashSet<>();
            }
            storyIdSet.storyIds.add(jid);
            ComponentCache.getInstance().save("story_greylist_cache", storyIdSet);
            StoryNotifyManager.getInstance().markReadByJid(jid);
        }
    }
}
