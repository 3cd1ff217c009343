/*
 * Handles the pager's home "more" request. A null result does nothing. An empty or null storyList
 * reports no earlier items to the H5 side. Otherwise the stories are added first, and then true is
 * reported.
 */
package com.lorvelix.story.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.story.net.data.CampusHomeMoreResult;

class StoryFinalHomeMoreCallBack extends UICallBack {
    final StoryFinalPagerActivity activity;

    StoryFinalHomeMoreCallBack(StoryFinalPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object response) {
        handleHomeMore((CampusHomeMoreResult) response);
    }

    public void handleHomeMore(CampusHomeMoreResult result) {
        if (result != null) {
            if (result.storyList == null || result.storyList.isEmpty()) {
                activity.callH5GetMoreBefore(false);
            } else {
                activity.addHomeMoreStories(result.storyList);
                activity.callH5GetMoreBefore(true);
            }
        }
    }
}
