/*
 * Runnable that jumps the collect list's recycler view straight to its first item, without a
 * smooth scroll.
 */
package com.lorvelix.story.ui.activity;

class StoryCollectScrollTask implements Runnable {

    final StoryCollectActivity activity;

    StoryCollectScrollTask(StoryCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recyclerView.scrollToPosition(0);
    }

}
