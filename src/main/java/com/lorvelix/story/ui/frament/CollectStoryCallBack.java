/*
 * Handles the network result of collecting a story. On success it shows a success tip and sets
 * info.isCollect to 1. If the share dialog is open, it relabels the collect button so it offers
 * cancelling. On a false or null result it sets isCollect to 0, relabels the button to offer
 * collecting, and shows a failure tip.
 */
package com.lorvelix.story.ui.frament;

import android.widget.Button;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.ui.view.DialogUtils;

class CollectStoryCallBack extends UICallBack {
    final StoryFinalFragment fragment;
    final StoryInfo info;

    CollectStoryCallBack(StoryFinalFragment fragment, StoryInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onUICallBack(Object obj) {
        // The reply is cast to Boolean. A null reply passes the cast and is treated as failure.
        handleCollectResult((Boolean) obj);
    }

    public void handleCollectResult(Boolean success) {
        Button collectBtn = null;
        if (fragment.shareDialog != null && fragment.shareDialog.isShowing()) {
            collectBtn = (Button) fragment.shareDialog.findViewById(R.id.share_collect_btn);
        }
        // A false result and a null result both take the failure branch, which resets isCollect to
        // 0.
        if (success != null && success) {
            DialogUtils.showSucOrFailTip(fragment.getActivity(), true, "收藏成功");
            info.isCollect = 1;
            if (collectBtn != null) {
                collectBtn.setText(R.string.story_cancel_collect);
            }
        } else {
            info.isCollect = 0;
            if (collectBtn != null) {
                collectBtn.setText(R.string.story_collect_story);
            }
            DialogUtils.showSucOrFailTip(fragment.getActivity(), false, "收藏失败");
        }
    }
}
