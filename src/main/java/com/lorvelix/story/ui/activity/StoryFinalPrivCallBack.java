/*
 * Handles the same-user request that also carries a privilege value. A getPriv of 0 sets pageState
 * to -1 and lets checkFinish() decide whether to close. Otherwise an empty or null list falls back
 * to loadProfileBefore(). A non-empty list has the response's userInfo copied onto each story, so
 * each story carries its owner, before storyLoadComplete() receives it.
 */
package com.lorvelix.story.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StorySameUserList;

class StoryFinalPrivCallBack extends UICallBack {
    final StoryFinalPagerActivity activity;

    StoryFinalPrivCallBack(StoryFinalPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object response) {
        handleSameUserPriv((StorySameUserList) response);
    }

    public void handleSameUserPriv(StorySameUserList result) {
        if (!activity.isDestory) {
            if (result != null) {
                if (result.getPriv == 0) {
                    activity.pageState = -1;
                    activity.checkFinish();
                } else {
                    if (result.list == null || result.list.isEmpty()) {
                        activity.loadProfileBefore();
                    } else {
                        for (StoryInfo story : result.list) {
                            story.userInfo = result.userInfo;
                        }
                        activity.storyLoadComplete(result.list);
                    }
                }
            }
        }
    }
}
