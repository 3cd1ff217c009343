/*
 * Handles the result of publishing a comment. On success it clears the input and the mentioned
 * ids, raises the count, puts the new comment at the top of the list and tells the parent story
 * fragment. Otherwise it shows a failure toast.
 */
package com.lorvelix.story.ui.frament;

import android.widget.Toast;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.story.net.data.CommentPublishResult;

import java.util.ArrayList;

class CommentPublishCallback extends UICallBack {
    final StoryCommentFragment fragment;

    CommentPublishCallback(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUICallBack(Object data) {
        handlePublishResult((CommentPublishResult) data);
    }

    public void handlePublishResult(CommentPublishResult response) {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }

        if (response != null && response.ret.equals("succ")) {
            //成功
            Toast.makeText(fragment.getActivity(), "评论成功", Toast.LENGTH_SHORT).show();

            fragment.inputController.clearMsgEditText();

            fragment.atJids.clear();

            // Pre-increment makes the shown number the new count: 4 becomes 5, and the same 5 is
            // passed to the parent below.
            fragment.showCommentNum(++fragment.commentCount);

            fragment.commentAdapter.addCommentFirst(fragment.toCommentInfo(response.info));

            if (fragment.storyDetail != null) {
                // Points the story detail's list at the adapter's comments so it includes the
                // comment just added. An empty list is created if that is null.
                fragment.storyDetail.commentList = fragment.commentAdapter.getComments();
                if (fragment.storyDetail.commentList == null) {
                    fragment.storyDetail.commentList = new ArrayList<>();
                }
            }

            if (fragment.isAdded() && fragment.getParentFragment() != null && fragment.getParentFragment() instanceof StoryFinalFragment) {
                ((StoryFinalFragment) fragment.getParentFragment()).updateCommentCount(String.valueOf(fragment.commentCount));
            }

            // Position 1 is the first comment row, where the new comment was inserted.
            fragment.commentList.smoothScrollToPosition(1);
        } else {
            Toast.makeText(fragment.getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
        }
    }
}
