/*
 * Handles the result of the filter lookup started from a story's play button. It closes the
 * progress dialog opened for that request, then either follows the filter's own jump target or
 * opens the camera screen with the requested filter id.
 */
package com.lorvelix.story.ui.adapter.holder;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.Filter;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.activity.NewUGCCameraActivity;

class FilterCallBack extends UICallBack {
    final StoryActionClickListener outer;
    final int playFilterId;

    FilterCallBack(StoryActionClickListener storyActionClickListener, int playFilterId) {
        outer = storyActionClickListener;
        this.playFilterId = playFilterId;
    }

    @Override
    public void onUICallBack(Object o) {
        // The callback result is cast to Filter, and a null result still reaches handleFilter,
        // where it takes the camera path.
        Filter m = (Filter) o;
        handleFilter(m);
    }

    public void handleFilter(final Filter m) {
        if (outer.holder.context instanceof MainActivity) {
            ((MainActivity) outer.holder.context).dismissProgressDialog();
        }
        // Only a filter whose yamlData has ext_type equal to the string "3" is redirected. A null
        // filter, missing yamlData or any other ext_type all launch the camera with playFilterId.
        if (m != null) {
            if (m.yamlData != null) {
                if ("3".equals(m.yamlData.ext_type)) {
                    StoryShareUtil.openStoryAction(outer.holder.context, m.yamlData.gotoType, m.yamlData.gotoData, m.yamlData.goto_channel_type, m.yamlData.gotoBauth);
                } else {
                    //FILTER
                    NewUGCCameraActivity.launch(outer.holder.context, playFilterId, true);
                }
            } else {
                //FILTER
                NewUGCCameraActivity.launch(outer.holder.context, playFilterId, true);
            }
        } else {
            NewUGCCameraActivity.launch(outer.holder.context, playFilterId, true);
        }
    }

}
