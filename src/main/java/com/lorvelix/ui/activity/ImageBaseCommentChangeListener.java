/*
 * Forwards each change reported by CommentView to onSendFinished on the comment activity, passing
 * the string unchanged.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.CommentView;

class ImageBaseCommentChangeListener implements CommentView.OnCommentChangeListener {
    final ImageBaseCommentActivity activity;

    ImageBaseCommentChangeListener(ImageBaseCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentChange(String str) {
        activity.onSendFinished(str);
    }
}
