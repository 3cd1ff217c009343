/*
 * Handles a tap on a channel cell: it closes the dialog, looks up the tapped channel in the list
 * the adapter currently shows, and reports it to the dialog's listener.
 */
package com.lorvelix.ui.dialog;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryChannel;

class ChannelClickHandler implements StoryChannelDialog.ChannelItemClickListener {
    final StoryChannelDialog dialog;

    ChannelClickHandler(StoryChannelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChannelClick(View view, int position) {
        dialog.dismiss();
        StoryChannelDialog.ChannelAdapter adapter = dialog.adapter;
        // The position indexes adapter.channels, which is filteredChannels or searchResults
        // depending on the search box.
        StoryChannel data = adapter.channels.get(position);
        if (dialog.listener != null && !dialog.isSelected(data)) {
            dialog.listener.onChannelChosen(data);
        }
    }
}
