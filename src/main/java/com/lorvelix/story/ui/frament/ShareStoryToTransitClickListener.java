/*
 * On click, it forwards the story as a message. It builds a StoryMsg from info, serialises it to
 * JSON with Gson into a TransitMsgContent whose msgtype is 6, and opens TransitMsgActivity from
 * the fragment's activity with that content.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.entity.StoryMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.ui.activity.TransitMsgActivity;
import com.lorvelix.utils.LogUtils;
import com.google.gson.Gson;

class ShareStoryToTransitClickListener implements View.OnClickListener {
    final StoryFinalFragment fragment;
    final StoryInfo info;

    ShareStoryToTransitClickListener(StoryFinalFragment fragment, StoryInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        TransitMsgContent dataContent = new TransitMsgContent();
        dataContent.msgtype = 6;
        StoryMsg storyMsg = new StoryMsg(info);
        // The content field carries the StoryMsg as a JSON string rather than as an object.
        dataContent.content = new Gson().toJson(storyMsg);

        TransitMsgActivity.start(fragment.getActivity(), dataContent);

        LogUtils.log(StoryFinalFragment.TAG3, "jump TransitMsgActivity");
    }
}
