/*
 * Handles a further page of campus stories: StoryListMapper.diffStories filters the new stories
 * against those already in the adapter, the result is appended, and the load-more state follows
 * whether the page had any stories.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.story.controller.StoryListMapper;
import com.lorvelix.story.net.data.CampusHomeMoreResult;

class CampusHomeMoreCallBack extends UICallBack<CampusHomeMoreResult> {

    final StorySchoolFragment fragment;

    CampusHomeMoreCallBack(StorySchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUICallBack(CampusHomeMoreResult o) {
        handleMoreResult(o);
    }

    public void handleMoreResult(CampusHomeMoreResult response) {
        // A detached fragment or a null response leaves the list and load state untouched.
        if (fragment.isAdded() && response != null) {
            if (null != response.storyList && !response.storyList.isEmpty()) {
                fragment.adapter.appendItems(StoryListMapper.diffStories(fragment.adapter.getMediaStories(), response.storyList));
                fragment.applyLoadState(true);
            } else {
                fragment.applyLoadState();
            }
        }
    }
}
