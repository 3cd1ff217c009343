/*
 * Handles a same-user list that feeds later items into the pager. A getPriv of 0 sets pageState to
 * -1 and calls checkFinish(). Otherwise the H5 side is told whether later items exist, and each
 * story is given the response's userInfo. updateLocalData then receives a non-null list and an
 * empty second list.
 */
package com.lorvelix.story.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StorySameUserList;

import java.util.ArrayList;

class StoryFinalSameUserCallBack extends UICallBack {
    final StoryFinalPagerActivity activity;

    StoryFinalSameUserCallBack(StoryFinalPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object response) {
        handleSameUserList((StorySameUserList) response);
    }

    public void handleSameUserList(StorySameUserList result) {
        if (!activity.isDestory) {
            if (result != null) {
                if (result.getPriv == 0) {
                    activity.pageState = -1;
                    activity.checkFinish();
                } else {
                    if (result.list == null || result.list.isEmpty()) {
                        activity.callH5GetMoreAfter(false);
                    } else {
                        for (StoryInfo story : result.list) {
                            story.userInfo = result.userInfo;
                        }
                        activity.callH5GetMoreAfter(true);
                    }
                    // This path is reached only after callH5GetMoreAfter(false) has been sent.
                    // Replacing null with an empty list means updateLocalData still gets a list to
                    // work on.
                    if (result.list == null) {
                        result.list = new ArrayList();
                    }
                    activity.updateLocalData(result.list, new ArrayList<StoryInfo>());
                }
            }
        }
    }
}
