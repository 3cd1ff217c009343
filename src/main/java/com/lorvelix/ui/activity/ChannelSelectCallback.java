/*
 * Takes a channel picked in the channel dialog, adds it as a tag, and hides the add button once
 * five channels are selected.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.ui.dialog.StoryChannelDialog;

class ChannelSelectCallback implements StoryChannelDialog.ChannelChosenListener {

    final UGCEditStoryActivity activity;

    ChannelSelectCallback(UGCEditStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelChosen(StoryChannel channel) {
        activity.addChannelTag(channel);
        // The equality test hides the button exactly when the fifth tag is added;
        // ChannelRemoveClickListener shows it again.
        if (activity.selectedChannels.size() == 5)
            activity.addChannelButton.setVisibility(View.GONE);
    }

}
