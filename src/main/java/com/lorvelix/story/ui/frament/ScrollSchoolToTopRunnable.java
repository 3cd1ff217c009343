/*
 * Runnable that jumps StorySchoolFragment's recyclerView to its first item without a smooth
 * scroll.
 */
package com.lorvelix.story.ui.frament;

class ScrollSchoolToTopRunnable implements Runnable {

    final StorySchoolFragment fragment;

    ScrollSchoolToTopRunnable(StorySchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recyclerView.scrollToPosition(0);
    }
}
