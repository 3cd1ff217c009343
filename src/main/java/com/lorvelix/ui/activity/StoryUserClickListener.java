/*
 * Long-click handler for the story list. It fetches the StoryUserInfo at that position from
 * storyAdapter and opens the user menu for it; a null lookup does nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.ui.adapter.StoryUserAdapter;

class StoryUserClickListener implements StoryUserAdapter.OnStoryLongClickListener {

    final AllFriendStoryActivity activity;

    StoryUserClickListener(AllFriendStoryActivity act) {
        activity = act;
    }

    @Override
    public void onItemLongClick(int position) {
        StoryUserInfo storyUserInfo = activity.storyAdapter.getStory(position);
        if (storyUserInfo != null) {
            activity.showUserMenu(position, storyUserInfo);
        }
    }
}
