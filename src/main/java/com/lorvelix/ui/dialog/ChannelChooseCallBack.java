/*
 * Receives the channel list from the network, stores it on the dialog once, and filters it against
 * the channels already selected.
 */
package com.lorvelix.ui.dialog;

import android.text.TextUtils;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.ChannelChooseListInfo;

class ChannelChooseCallBack extends UICallBack {
    final StoryChannelDialog owner;

    ChannelChooseCallBack(StoryChannelDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onUICallBack(Object o) {
        onChannelList((ChannelChooseListInfo) o);
    }

    public void onChannelList(ChannelChooseListInfo info) {
        // Once channels is set, later responses are ignored, so only the first list is kept.
        if (info == null || info.list == null || owner.channels != null) {
            return;
        }

        owner.channels = info.list;

        owner.filterChannels(owner.selectedChannels);
        // Only an empty keyword lets the filtered list replace the adapter's contents.
        if (TextUtils.isEmpty(owner.keyword)) {
            owner.adapter.setChannels(owner.filteredChannels);
        }
    }
}
