/*
 * When run, scrolls the friend fragment's recyclerView to adapter position 1, jumping there
 * without animation.
 */
package com.lorvelix.story.ui.frament;

class FriendScrollRunnable implements Runnable {
    private final StoryFriendFragment fragment;

    FriendScrollRunnable(StoryFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recyclerView.scrollToPosition(1);
    }
}
