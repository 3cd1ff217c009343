/*
 * Handles the pager's date-based story request. Nothing happens once the activity is destroyed or
 * when the response is null. A non-empty list is added to the activity first, and then the H5 side
 * is told that earlier items exist. An empty or null list only tells it there are none.
 */
package com.lorvelix.story.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryDateResult;

class StoryFinalDateCallBack extends UICallBack {
    final StoryFinalPagerActivity activity;

    StoryFinalDateCallBack(StoryFinalPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object response) {
        handleDateResult((StoryDateResult) response);
    }

    public void handleDateResult(StoryDateResult result) {
        if (!activity.isDestory) {
            if (result != null) {
                if (result.list == null || result.list.isEmpty()) {
                    activity.callH5GetMoreBefore(false);
                } else {
                    activity.addDateStories(result.list);
                    activity.callH5GetMoreBefore(true);
                }
            }
        }
    }
}
