/*
 * Handles older stories from the same user, the mirror of the newer-story callback on the "after"
 * side. A destroyed activity or a null result is ignored, and an empty or null list reports no
 * later items. Otherwise each story takes the response's userInfo, is merged through
 * updateH5ContinueList(list, true), and then callH5GetMoreAfter(true) is sent.
 */
package com.lorvelix.story.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StorySameUserList;

class StoryFinalSameUserOldCallBack extends UICallBack {
    final StoryFinalPagerActivity activity;

    StoryFinalSameUserOldCallBack(StoryFinalPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object response) {
        handleSameUserOld((StorySameUserList) response);
    }

    public void handleSameUserOld(StorySameUserList result) {
        if (!activity.isDestory) {
            if (result != null) {
                if (result.list == null || result.list.isEmpty()) {
                    activity.callH5GetMoreAfter(false);
                } else {
                    // userInfo is set before the merge, so the stories reach the H5 list already
                    // carrying their owner.
                    for (StoryInfo story : result.list) {
                        story.userInfo = result.userInfo;
                    }
                    activity.updateH5ContinueList(result.list, true);
                    activity.callH5GetMoreAfter(true);
                }
            }
        }
    }
}
