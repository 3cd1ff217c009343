/*
 * Runnable that jumps StoryNewFragment's recyclerView straight to its first item, without a smooth
 * scroll.
 */
package com.lorvelix.story.ui.frament;

class ScrollToTopRunnable implements Runnable {

    final StoryNewFragment fragment;

    ScrollToTopRunnable(StoryNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recyclerView.scrollToPosition(0);
    }
}
