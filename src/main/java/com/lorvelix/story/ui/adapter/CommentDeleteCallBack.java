/*
 * Handles the answer to a comment delete request started by CommentDeleteDialogListener. On
 * success it lowers the comment count and removes the comment in the hosting StoryCommentFragment
 * when that fragment is attached, removes the comment from the adapter, refreshes the list and
 * shows a success toast. A false or null answer only shows a failure toast.
 */
package com.lorvelix.story.ui.adapter;

import android.widget.Toast;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.story.ui.frament.StoryCommentFragment;

class CommentDeleteCallBack extends UICallBack {
    final CommentDeleteDialogListener listener;

    CommentDeleteCallBack(CommentDeleteDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUICallBack(Object result) {
        onDeleteResult((Boolean) result);
    }

    public void onDeleteResult(Boolean result) {
        if (result != null && result) {
            // The fragment is updated only while it is added; a detached fragment is skipped, but
            // the adapter below is still updated.
            if (listener.adapter.fragment != null && listener.adapter.fragment.isAdded() && listener.adapter.fragment instanceof
                    StoryCommentFragment) {
                ((StoryCommentFragment) listener.adapter.fragment).decreaseCommentNum();
                ((StoryCommentFragment) listener.adapter.fragment).removeComment(listener.info);
            }
            listener.adapter.removeComment(listener.info);
            listener.adapter.notifyDataSetChanged();
            Toast.makeText(listener.adapter.context, "删除成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(listener.adapter.context, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }
}
