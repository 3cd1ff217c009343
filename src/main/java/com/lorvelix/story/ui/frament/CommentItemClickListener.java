/*
 * Handles taps on comment rows by starting a quoted reply to the tapped comment.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.common.network.data.CommentInfo;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final StoryCommentFragment fragment;

    CommentItemClickListener(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 0 is skipped. Other positions are shifted down by one before the adapter
        // is read, so row 3 maps to adapter item 2. Null items and items that are not a
        // CommentInfo are ignored.
        if (position > 0) {
            if (fragment.headerFooterAdapter.getItem(position - 1) != null
                    && fragment.headerFooterAdapter.getItem(position - 1) instanceof CommentInfo) {
                fragment.quoteReply((CommentInfo) fragment.headerFooterAdapter.getItem(position -1), true);
            }
        }
    }
}
