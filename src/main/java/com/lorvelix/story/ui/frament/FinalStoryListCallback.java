/*
 * Handles the story list loaded for the final story screen, but only while the fragment is not
 * destroyed. It hides the loading view, then either takes the author from the first story, sorts
 * the stories, appends them to loadedStories and passes them to handleDataList, or calls onNoData
 * when the result or its list is null or empty.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.story.net.data.UserStoryList;
import com.lorvelix.utils.LogUtils;

import java.util.Collections;

class FinalStoryListCallback extends UICallBack {
    private final StoryFinalFragment fragment;

    FinalStoryListCallback(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUICallBack(Object result) {
        UserStoryList list = (UserStoryList) result;
        handleStoryList(list);
    }

    public void handleStoryList(UserStoryList result) {
        if (!fragment.destroyed) {
            fragment.loadingView.gone(8);
            if (result != null) {
                // Get all the stories in the data list, and its user information.
                if (result.list != null && !result.list.isEmpty()) {
                    // The author is read before sorting, so it comes from the first story in
                    // received order.
                    fragment.userInfo = result.list.get(0).userInfo;

                    Collections.sort(result.list, new StoryShareUtil.StoryInfoComparator(true));

                    // Add these data to the stories data set.
                    fragment.loadedStories.addAll(result.list);

                    // Handle the data list.
                    fragment.handleDataList(result.list);
                    LogUtils.log("WTEST", "time: " + (System.currentTimeMillis() - fragment.downloadStartTime) + "ms");
                } else {
                    fragment.onNoData();
                }
            } else {
                fragment.onNoData();
            }
        }
    }
}
