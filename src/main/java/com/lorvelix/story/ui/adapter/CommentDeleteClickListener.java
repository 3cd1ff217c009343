/*
 * Reacts to a comment's delete button by reading the CommentInfo stored as the button's tag and
 * asking the adapter to show its delete choice dialog.
 */
package com.lorvelix.story.ui.adapter;

import android.view.View;

import com.lorvelix.components.common.network.data.CommentInfo;

class CommentDeleteClickListener implements View.OnClickListener {
    final StoryCommentAdapter adapter;

    CommentDeleteClickListener(StoryCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CommentInfo info = (CommentInfo) v.getTag();
        adapter.showDeleteDialog(info);
    }
}
