/*
 * Click handler for the empty last-story row: when the holder's context is a MainActivity it
 * switches to tab -1, and otherwise the click does nothing.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.view.View;

import com.lorvelix.listener.SingleClickListener;
import com.lorvelix.ui.activity.MainActivity;

class StoryFooterClickListener extends SingleClickListener {

    final LastStoryViewHolder holder;

    StoryFooterClickListener(LastStoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSingleClick(View v) {
        if (holder.context instanceof MainActivity) {
            ((MainActivity) holder.context).toTab(-1);
        }
    }
}
