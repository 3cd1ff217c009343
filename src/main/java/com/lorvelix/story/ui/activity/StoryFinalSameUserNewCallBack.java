/*
 * Handles newer stories from the same user. Results are ignored once the activity is destroyed or
 * when the response is null. An empty or null list reports no earlier items. Otherwise each story
 * takes the response's userInfo before it is merged and more is reported.
 */
package com.lorvelix.story.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StorySameUserList;

class StoryFinalSameUserNewCallBack extends UICallBack {
    final StoryFinalPagerActivity activity;

    StoryFinalSameUserNewCallBack(StoryFinalPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object response) {
        handleSameUserNew((StorySameUserList) response);
    }

    public void handleSameUserNew(StorySameUserList result) {
        if (!activity.isDestory) {
            if (result != null) {
                if (result.list == null || result.list.isEmpty()) {
                    activity.callH5GetMoreBefore(false);
                } else {
                    for (StoryInfo story : result.list) {
                        story.userInfo = result.userInfo;
                    }
                    // false selects the "before" side, which matches the callH5GetMoreBefore
                    // below. The older-story callback passes true together with
                    // callH5GetMoreAfter.
                    activity.updateH5ContinueList(result.list, false);
                    activity.callH5GetMoreBefore(true);
                }
            }
        }
    }
}
