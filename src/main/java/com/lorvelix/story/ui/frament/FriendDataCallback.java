/*
 * Applies a newly loaded friend story list. It caches the list under story_index_cache_me, empties
 * the fragment's storyItems and tells the adapter, adds the user's own stories and starts loading
 * the rest. It then ends the pull-to-refresh if this load was one.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.story.net.data.UserStoryList;
import com.lorvelix.utils.LogUtils;

class FriendDataCallback extends UICallBack {
    final StoryFriendFragment fragment;
    final boolean refresh;

    FriendDataCallback(StoryFriendFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onUICallBack(Object result) {
        UserStoryList storyList = (UserStoryList) result;
        handleStoryList(storyList);
    }

    public void handleStoryList(UserStoryList result) {
        if (!fragment.isAdded()) {
            return;
        }

        if (result != null) {
            ComponentCache.getInstance().save("story_index_cache_me", result);
            // The count is taken before clearing so the adapter is told the exact range removed;
            // e.g. 5 old items gives notifyParentItemRangeRemoved(0, 5).
            int preCount = fragment.storyItems.size();

            fragment.storyItems.clear();
            LogUtils.log(StoryFriendFragment.TAG, "loadData:preCount:\t" + preCount);
            if (preCount > 0) {
                fragment.storyAdapter.notifyParentItemRangeRemoved(0, preCount);
            }
            fragment.addMyStories(result);
            fragment.startLoadingStories();
        }
        // This runs even for a null result, so the refresh indicator is finished on that path too.
        if (refresh) {
            fragment.refreshLayout.finishRefresh();
        }
    }
}
