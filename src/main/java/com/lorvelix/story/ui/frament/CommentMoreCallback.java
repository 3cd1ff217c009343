/*
 * Receives the next page of comments and appends it to both the story detail's list and the
 * adapter, then decides whether the loading footer stays.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.story.net.data.CommentListResult;

import java.util.ArrayList;

class CommentMoreCallback extends UICallBack {
    final StoryCommentFragment fragment;

    CommentMoreCallback(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUICallBack(Object data) {
        handleMoreComments((CommentListResult) data);
    }

    public void handleMoreComments(CommentListResult response) {
        // Returning here leaves isLoading untouched when the fragment is detached.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        // The loading flag and the scroller state are reset before the null check, so a failed
        // request still allows the next load.
        fragment.isLoading = false;

        fragment.scrollerLayout.clearState();

        if (response == null) {
            return;
        }
        if (response.list != null && !response.list.isEmpty()) {
            if (fragment.storyDetail != null) {
                if (fragment.storyDetail.commentList == null) {
                    fragment.storyDetail.commentList = new ArrayList<>();
                }
                fragment.storyDetail.commentList.addAll(response.list);

            }
            fragment.commentAdapter.appendComments(response.list);

            // A page shorter than 20 is taken as the last one: 12 items hide the footer, while 20
            // keep it shown for another load.
            if (response.list.size() < 20) {
                fragment.hideLoadingFooter();
            } else {
                fragment.showLoadingFooter();
            }
        } else {
            fragment.hideLoadingFooter();
        }

    }
}
