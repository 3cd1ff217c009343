/*
 * Takes a channel picked in StoryChannelDialog and adds it to the StoryShareView. When the list
 * reaches exactly five, it removes the add button, which ChannelRemoveListener puts back.
 */
package com.lorvelix.campus.ui.bgmedit;

import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.ui.dialog.StoryChannelDialog;

class ChannelAddListener implements StoryChannelDialog.ChannelChosenListener {
    final StoryShareView storyView;

    ChannelAddListener(StoryShareView storyView) {
        this.storyView = storyView;
    }

    @Override
    public void onChannelChosen(StoryChannel channel) {
        storyView.addChannel(channel);
        // at five channels the add button is taken away
        if (storyView.channels.size() == 5) {
            storyView.channelContainer.removeView(storyView.addChannelButton);
        }
    }
}
