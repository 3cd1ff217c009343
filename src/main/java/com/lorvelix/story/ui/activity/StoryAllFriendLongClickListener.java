/*
 * Passes the adapter's item callback on to the activity's story menu. A group that has a user
 * opens the menu for that user and consumes the event.
 */
package com.lorvelix.story.ui.activity;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.story.model.UserStoryGroup;
import com.lorvelix.story.ui.adapter.StoryPersonAdapter;

class StoryAllFriendLongClickListener implements StoryPersonAdapter.OnItemClickListener {

    final StoryAllFriendActivity activity;

    StoryAllFriendLongClickListener(StoryAllFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(View v, final int postion, final UserStoryGroup item) {
        if(item != null && item.user != null) {
            final StoryUserInfo userInfo = item.user;
            activity.showStoryMenu(postion, userInfo, item);
            return true;
        }
        // A null group or a group with no user opens no menu, and returning false leaves the event
        // unconsumed.
        return false;
    }
}
