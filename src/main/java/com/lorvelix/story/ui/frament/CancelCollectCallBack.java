/*
 * Handles the network result of cancelling a collect on a story. On success it shows a success tip
 * and sets info.isCollect to 0. If the share dialog is open, it also relabels the collect button
 * so it offers collecting again. On a false or null result it puts isCollect back to 1, relabels
 * the button to offer cancelling, and shows a failure tip.
 */
package com.lorvelix.story.ui.frament;

import android.widget.Button;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.ui.view.DialogUtils;

class CancelCollectCallBack extends UICallBack {
    final StoryFinalFragment fragment;
    final StoryInfo info;

    CancelCollectCallBack(StoryFinalFragment fragment, StoryInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onUICallBack(Object obj) {
        // The reply object is cast to Boolean. A null reply passes the cast and takes the failure
        // branch.
        handleCancelCollectResult((Boolean) obj);
    }

    public void handleCancelCollectResult(Boolean success) {
        Button collectBtn = null;
        // The button is looked up only while the share dialog is showing. Otherwise only the model
        // field and the tip change.
        if (fragment.shareDialog != null && fragment.shareDialog.isShowing()) {
            collectBtn = (Button) fragment.shareDialog.findViewById(R.id.share_collect_btn);
        }
        if (success != null && success) {
            DialogUtils.showSucOrFailTip(fragment.getActivity(), true, "已取消");
            info.isCollect = 0;
            if (collectBtn != null) {
                collectBtn.setText(R.string.story_collect_story);
            }
        } else {
            if (collectBtn != null) {
                collectBtn.setText(R.string.story_cancel_collect);
            }
            info.isCollect = 1;
            DialogUtils.showSucOrFailTip(fragment.getActivity(), false, "取消失败");
        }
    }
}
