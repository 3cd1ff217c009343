/*
 * Click listener for a channel list row: it reads the holder's layout position at click time and
 * passes the row view and that position to the adapter's listener.
 */
package com.lorvelix.ui.dialog;

import android.view.View;

class PasterTabClickListener implements View.OnClickListener {
    final StoryChannelDialog.ChannelAdapter.ChannelViewHolder holder;
    final StoryChannelDialog.ChannelAdapter adapter;

    PasterTabClickListener(StoryChannelDialog.ChannelAdapter adapter, StoryChannelDialog.ChannelAdapter.ChannelViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int pos = holder.getLayoutPosition();
        adapter.listener.onChannelClick(holder.itemView, pos);
    }
}
