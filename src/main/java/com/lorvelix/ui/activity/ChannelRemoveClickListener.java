/*
 * Removes a tapped channel tag from the story editor, keeping the selected-channel list and the
 * tag views in step.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ChannelRemoveClickListener implements View.OnClickListener {

    final UGCEditStoryActivity activity;

    ChannelRemoveClickListener(UGCEditStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view's child index is used as the list index, so tags must sit in the container in
        // the same order as selectedChannels, and the index is read before removeView.
        int position = activity.channelContainer.indexOfChild(v);
        activity.selectedChannels.remove(position);
        activity.channelContainer.removeView(v);
        // Once a tag is gone the count is below the cap, so the add button comes back.
        if (activity.addChannelButton.getVisibility() != View.VISIBLE)
            activity.addChannelButton.setVisibility(View.VISIBLE);
    }

}
