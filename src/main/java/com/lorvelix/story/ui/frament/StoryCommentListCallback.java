/*
 * Handles the first page of comments for a story. A non-null list replaces the story detail's
 * comments along with its comment and message privileges, and the view is rebuilt. A page shorter
 * than 20 then hides the loading footer, while a full page shows it. A null list only hides the
 * footer, and a null response changes nothing except clearing the loading flag.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.story.net.data.CommentListResult;

class StoryCommentListCallback extends UICallBack {
    final StoryCommentFragment fragment;

    StoryCommentListCallback(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUICallBack(Object data) {
        handleCommentList((CommentListResult) data);
    }

    public void handleCommentList(CommentListResult response) {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }

        fragment.isLoading = false;
        if (response != null) {
            if (response.list != null) {
                if (fragment.storyDetail != null) {
                    fragment.storyDetail.postPriv = response.priv_comment;
                    fragment.storyDetail.talkPriv = response.priv_msg;
                    fragment.storyDetail.commentList = response.list;
                }
                fragment.updateCommentView();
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
}
