/*
 * Forwards a tap on a grid card's story image to the grid adapter's item listener, passing the
 * adapter position tagged on the image at bind time; taps on any other view id do nothing.
 */
package com.lorvelix.story.ui.adapter;

import android.view.View;

import com.lorvelix.campus.R;

class ChannelImageClickListener implements View.OnClickListener {
    final StoryGridAdapter adapter;

    ChannelImageClickListener(StoryGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.story_channel_image:
                int pos = (Integer) view.getTag(R.id.tag_adapter_position);
                if (this.adapter.listener != null) {
                    this.adapter.listener.onItemClick(view, pos);
                }
                break;
            default:
                break;
        }
    }
}
