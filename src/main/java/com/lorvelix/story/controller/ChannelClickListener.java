/*
 * Handles a tap on one channel label built by StoryInfoView: it logs the URL of the list entry at
 * its stored position, calls StoryTipView.markTipShown(33) when that entry's type is "4", and
 * opens the URL in the story web view with the owner's context.
 */
package com.lorvelix.story.controller;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.ui.activity.StoryWebViewActivity;
import com.lorvelix.utils.LogUtils;

import java.util.List;

class ChannelClickListener implements View.OnClickListener {

    final StoryInfoView owner;
    final List channels;
    final int position;

    ChannelClickListener(StoryInfoView topHeaderController, List list, int position) {
        owner = topHeaderController;
        channels = list;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        LogUtils.log(owner.TAG, "onClick >>> " + ((StoryChannel) channels.get(position)).url);
        if("4".equals(((StoryChannel) channels.get(position)).channelType)){
            StoryTipView.markTipShown(33);
        }
        // A null or empty URL opens nothing, so the tap then only logs.
        if (!TextUtils.isEmpty(((StoryChannel) channels.get(position)).url))
            StoryWebViewActivity.open(owner.context, ((StoryChannel) channels.get(position)).url);
    }
}
