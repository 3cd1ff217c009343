/*
 * Story item click handler for AllFriendStoryActivity. It logs the position, sets friendsChanged,
 * then opens StoryFinalPagerActivity on storyUsers at that position with false as the last
 * argument.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.ui.adapter.StoryUserAdapter;
import com.lorvelix.utils.LogUtils;

class StoryItemClickListener implements StoryUserAdapter.OnStoryClickListener {

    final AllFriendStoryActivity activity;

    StoryItemClickListener(AllFriendStoryActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(int position) {
        LogUtils.log(AllFriendStoryActivity.simpleName, "onitemclick >>> " + position);
        activity.friendsChanged = true;
        StoryFinalPagerActivity.startUserStories(activity, activity.storyUsers, position, false);
    }
}
