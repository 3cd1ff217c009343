package com.lorvelix.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.story.model.StoryIdSet;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.story.controller.StoryNotifyManager;

import java.util.HashSet;

/**
 * Menu of one friend row. Option 0 removes the row, greylists the friend's jid so the list skips
 * it from now on, and marks that friend's stories read. Every choice dismisses the menu.
 */
class StoryUserItemListener implements AdapterView.OnItemClickListener {
    final AllFriendStoryActivity activity;
    final StoryUserInfo userInfo;
    final int index;

    StoryUserItemListener(AllFriendStoryActivity activity, StoryUserInfo userInfo, int index) {
        this.activity = activity;
        this.userInfo = userInfo;
        this.index = index;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.menuDialog.dismiss();
        if (position != 0) {
            return;
        }
        activity.storyUsers.remove(userInfo);
        activity.allUsers.remove(userInfo);
        activity.storyAdapter.refresh();
        activity.friendsChanged = true;
        String jid = userInfo.userInfo.jid;
        if (!TextUtils.isEmpty(jid)) {
            StoryIdSet set = ComponentCache.getInstance().load("story_greylist_cache", StoryIdSet.class);
            if (set == null) {
                set = new StoryIdSet();
            }
            if (set.storyIds == null) {
                set.storyIds = new HashSet<>();
            }
            set.storyIds.add(jid);
            ComponentCache.getInstance().save("story_greylist_cache", set);
            StoryNotifyManager.getInstance().markReadByJid(jid);
        }
    }
}
