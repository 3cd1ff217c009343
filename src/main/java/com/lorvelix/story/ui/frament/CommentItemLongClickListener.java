/*
 * Long-pressing a comment row opens the comment adapter's delete dialog for that comment.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;
import android.widget.AdapterView;

class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final StoryCommentFragment fragment;

    CommentItemLongClickListener(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is shifted down by one, so row 1 maps to comment 0. Returning true
        // consumes the long press.
        fragment.commentAdapter.showDeleteDialog(fragment.commentAdapter.getComment(position - 1));
        return true;
    }
}
