package com.lorvelix.campus.ui.bgmedit;

import android.view.View;

/**
 * Tapping a channel view removes that channel from the list and from the screen.
 */
class ChannelRemoveListener implements View.OnClickListener {
    final StoryShareView storyView;

    ChannelRemoveListener(StoryShareView storyView) {
        this.storyView = storyView;
    }

    @Override
    public void onClick(View v) {
        // channel views are inserted at the front, so their order is the reverse of the list
        int idx = storyView.channels.size() - 1 - storyView.channelContainer.indexOfChild(v);
        // Example: the list [A, B, C] shows as C, B, A. Tapping B (child 1) gives 3 - 1 - 1 = 1,
        // which is B.
        storyView.channels.remove(idx);
        storyView.channelContainer.removeView(v);
        // Makes the container visible in case it was hidden.
        if (storyView.channelContainer.getVisibility() != View.VISIBLE) {
            storyView.channelContainer.setVisibility(View.VISIBLE);
        }
        // Below five channels again, so the add button that ChannelAddListener took away returns
        // after the channels.
        if (storyView.addChannelButton.getParent() == null) {
            storyView.channelContainer.addView(storyView.addChannelButton);
        }
    }
}
