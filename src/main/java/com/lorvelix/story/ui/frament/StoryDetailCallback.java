/*
 * Applies a fetched story detail to the story currently shown. A missing or deleted story marks
 * the current story as deleted, shows its error tip and reports the deletion to the fragment.
 * Otherwise the detail is applied only if it belongs to the current story. It is stored on both
 * the story and the fragment, counts and channels are refreshed, and the creation time is filled
 * in when still empty.
 */
package com.lorvelix.story.ui.frament;

import android.text.TextUtils;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryDetail;
import com.lorvelix.utils.LogUtils;

class StoryDetailCallback extends UICallBack {
    final StoryFinalFragment fragment;

    StoryDetailCallback(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUICallBack(Object data) {
        handleStoryDetail((StoryDetail) data);
    }

    public void handleStoryDetail(StoryDetail response) {
        LogUtils.log(StoryFinalFragment.TAG3, "getStoryDetail:onUICallBack");
        if (!fragment.isAdded()) {
            return;
        }
        LogUtils.log("WTEST", "getStoryDetail:onUICallBack: 0");
        if (response == null) {
            return;
        }

        LogUtils.log("WTEST", "getStoryDetail:onUICallBack: 1");

        if (fragment.currentStory == null) {
            return;
        }
        LogUtils.log("WTEST", "getStoryDetail:onUICallBack: 2");

        if (response.info == null || response.info.hasDeleted()) {
            //已删除
            fragment.currentStory.isDeleted = true;
            fragment.showErrorTip(fragment.currentStory);
            fragment.onDelOrFailed(true);
        } else {
            LogUtils.log("WTEST", "getStoryDetail:onUICallBack: 3");

            //未被删除
            if (fragment.currentStory.equals(response.info)) {
                LogUtils.log("WTEST", "getStoryDetail:onUICallBack: 4");
                fragment.currentStory.mDetail = response;
                fragment.storyDetail = response;
                fragment.updateCount();
                if (TextUtils.isEmpty(fragment.currentStory.ctime)) {
                    fragment.currentStory.ctime = fragment.storyDetail.info.ctime;
                    fragment.userPanel.setTime(fragment.storyDetail.info.ctime);
                }

                fragment.currentStory.channels = response.info.channels;
                fragment.updateChannels(response.info.channels);

                // For story type 2 opened from a notification whose message type is 1001338 or
                // 1001339, the comment panel is opened once the detail is in.
                if (fragment.storyType == 2 && null != fragment.notifyMsg && null != fragment.notifyMsg.mMsg &&
                        (fragment.notifyMsg.mMsg.msg_type == 1001338
                                || fragment.notifyMsg.mMsg.msg_type == 1001339)) {
                    fragment.showCommentFragment();
                }
            }
        }
    }
}
