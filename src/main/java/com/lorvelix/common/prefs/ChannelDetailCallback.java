/*
 * Finishes the camera link flow once the channel-detail request from ComponentUriHandler returns.
 * It closes the progress dialog opened before that request, then either hands the channel type to
 * dispatchChannel or falls back to the plain camera.
 */
package com.lorvelix.common.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.story.net.data.ChannelDetailResult;
import com.lorvelix.ui.activity.BaseWebViewActivity;
import com.lorvelix.ui.activity.NewUGCCameraActivity;

class ChannelDetailCallback extends UICallBack {
    final ComponentUriHandler owner;
    final Context context;
    final String channelId;

    ChannelDetailCallback(ComponentUriHandler owner, Context context, String channelId) {
        this.owner = owner;
        this.context = context;
        this.channelId = channelId;
    }

    @Override
    public void onUICallBack(Object obj) {
        // The result object is cast without a check, so any other type throws ClassCastException.
        handleResult((ChannelDetailResult) obj);
    }

    public void handleResult(ChannelDetailResult result) {
        if (context instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) context).dismissProgressDialog();
        }
        if (result != null && result.info != null) {
            String channelType = result.info.channelType;
            if (!TextUtils.isEmpty(channelType)) {
                owner.dispatchChannel(context, result, channelType, channelId);
            } else {
                // Covers a missing or empty channel type; the else below covers a null result or
                // null info.
                NewUGCCameraActivity.launch(context, 0, true);
            }
        } else {
            NewUGCCameraActivity.launch(context, 0, true);
        }
    }
}
