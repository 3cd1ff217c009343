/*
 * Runnable that asks the comment fragment's input controller to show the keyboard, passing the
 * fragment's current activity.
 */
package com.lorvelix.story.ui.frament;

class CommentInputShowRunnable implements Runnable {
    final StoryCommentFragment fragment;

    CommentInputShowRunnable(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.inputController.showInputKeyboard(fragment.getActivity());
    }
}
