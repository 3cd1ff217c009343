/*
 * On the keyboard's Done action, turns the typed keyword into a new channel with an empty id,
 * closes the dialog and reports the channel unless it is already selected.
 */
package com.lorvelix.ui.dialog;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorvelix.components.story.model.net.data.StoryChannel;

class ChannelNameEditorListener implements TextView.OnEditorActionListener {
    final StoryChannelDialog owner;

    ChannelNameEditorListener(StoryChannelDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // send channel changed
            if (!TextUtils.isEmpty(owner.keyword)) {
                // The dialog closes on any non-empty keyword, even when the channel is already
                // selected and is not reported.
                owner.dismiss();
                StoryChannel newChannel = new StoryChannel();
                newChannel.title = owner.keyword;
                newChannel.channelId = "";

                if (owner.listener != null && !owner.isSelected(newChannel)) {
                    owner.listener.onChannelChosen(newChannel);
                }
            }
        }
        // Returning false lets TextView run its default handling for the action.
        return false;
    }
}
