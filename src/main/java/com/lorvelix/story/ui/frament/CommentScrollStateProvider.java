/*
 * Tells the scroller layout whether the comment list may be pulled down; pulling up is never
 * allowed.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.widget.ScrollerLayout;

class CommentScrollStateProvider implements ScrollerLayout.ScrollStateProvider {
    final StoryCommentFragment fragment;

    CommentScrollStateProvider(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canPullDown() {
        // True only when the first row is shown with its top not above the list's top. A missing
        // list, or one with no rows, gives false.
        return (null != fragment.commentList && fragment.commentList.getFirstVisiblePosition() == 0
                && fragment.commentList.getChildAt(0) != null
                && fragment.commentList.getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean canPullUp() {
        return false;
    }
}
