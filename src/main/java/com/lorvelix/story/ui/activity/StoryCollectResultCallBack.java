/*
 * Network callback for the collect list. The response is cast to CollectStoryListResult and, if
 * not null, passed to the activity together with the refresh flag fixed when this callback was
 * built.
 */
package com.lorvelix.story.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.story.net.data.CollectStoryListResult;

class StoryCollectResultCallBack extends UICallBack {
    final StoryCollectActivity activity;
    final  boolean refresh;

    StoryCollectResultCallBack(StoryCollectActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onUICallBack(Object response) {
        handleResult((CollectStoryListResult) response);
    }

    public void handleResult(CollectStoryListResult response) {
        if (response != null) {
            activity.onCollectListLoaded(response, refresh);
        }
    }
}
