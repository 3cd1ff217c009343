package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResponseCallback;

/**
 * Rebuilds the title bar once the request finishes. Success and error are handled identically
 * here.
 */
class OneChatImageReplyCallback implements ResponseCallback {

    final ImageSingleCommentActivity.CommentSendTask holder;

    OneChatImageReplyCallback(ImageSingleCommentActivity.CommentSendTask holder) {
        this.holder = holder;
    }

    @Override
    public void onResp(Object data) {
        holder.activity.initTitleBar();
    }

    @Override
    public void onError(Object data) {
        holder.activity.initTitleBar();
    }
}
