/*
 * When run, scrolls the cover fragment's recyclerView to adapter position 1, jumping there without
 * animation.
 */
package com.lorvelix.story.ui.frament;

class CoverScrollRunnable implements Runnable {
    private final StoryFriendCoverFragment fragment;

    CoverScrollRunnable(StoryFriendCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recyclerView.scrollToPosition(1);
    }
}
