/*
 * Scrolls the comment list to one comment and then starts a quoted reply to it.
 */
package com.lorvelix.story.ui.frament;


class CommentScrollRunnable implements Runnable {
    final StoryCommentFragment fragment;
    final int position;

    CommentScrollRunnable(StoryCommentFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        // The list row is one past the comment index, so comment 0 is at row 1.
        fragment.commentList.smoothScrollToPosition(position + 1);
        fragment.quoteReply(fragment.commentAdapter.getComments().get(position), false);
    }
}
