/*
 * Handles the filter fetched for a type 3 channel by ComponentUriHandler.dispatchChannel. It
 * closes the progress dialog, then either follows the filter's goto action or opens the camera.
 */
package com.lorvelix.common.prefs;

import android.content.Context;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.result.Filter;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.ui.activity.BaseWebViewActivity;
import com.lorvelix.ui.activity.NewUGCCameraActivity;

class FilterCallback extends UICallBack {
    final ComponentUriHandler owner;
    final Context context;
    /**
     * The filter id parsed from the channel id, or -1 if parsing failed; used as the camera
     * position.
     */
    final int position;

    FilterCallback(ComponentUriHandler owner, Context context, int position) {
        this.owner = owner;
        this.context = context;
        this.position = position;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleFilter((Filter) obj);
    }

    public void handleFilter(Filter filter) {
        if (context instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) context).dismissProgressDialog();
        }
        if (filter != null) {
            //检验类型
            if (filter.yamlData != null && "3".equals(filter.yamlData.ext_type)) {
                StoryShareUtil.openStoryAction(context, filter.yamlData.gotoType, filter.yamlData.gotoData, filter.yamlData.goto_channel_type, filter.yamlData.gotoBauth);
            } else {
                //直接打开滤镜 默认
                NewUGCCameraActivity.launch(context, position, true);
            }
        } else {
            // A null filter opens the camera at position 0 rather than at the filter id.
            NewUGCCameraActivity.launch(context, 0, true);
        }
    }
}
