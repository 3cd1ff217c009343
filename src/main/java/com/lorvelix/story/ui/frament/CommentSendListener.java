/*
 * Forwards the input view's send action to the owning StoryCommentFragment by calling its
 * sendComment method.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.controller.BaseInputViewController;

class CommentSendListener implements BaseInputViewController.OnSendListener {

    final StoryCommentFragment fragment;

    CommentSendListener(StoryCommentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSend() {
        this.fragment.sendComment();
    }
}
