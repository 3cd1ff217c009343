/*
 * Runnable that opens the soft keyboard through the comment fragment's input controller, using the
 * fragment's current activity.
 */
package com.lorvelix.story.ui.frament;

class CommentInputFocusRunnable implements Runnable {
    final StoryCommentFragment fragment;

    CommentInputFocusRunnable(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.inputController.showInputKeyboard(fragment.getActivity());
    }
}
