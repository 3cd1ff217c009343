/*
 * Passes a page of cover stories back to the fragment, keeping the page number and refresh flag of
 * the request it was built for.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.story.net.data.UserStoryList;

class CoverStoryListCallback extends UICallBack {
    final StoryFriendCoverFragment fragment;
    final int page;
    final boolean refresh;

    CoverStoryListCallback(StoryFriendCoverFragment fragment, int page, boolean refresh) {
        this.fragment = fragment;
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onUICallBack(Object result) {
        UserStoryList storyList = (UserStoryList) result;
        this.handleStoryList(storyList);
    }

    public void handleStoryList(UserStoryList result) {
        // page == 1 marks the first page; e.g. a callback built for page 3 reports false.
        fragment.handleResult(page == 1, result, refresh);
    }
}
