/*
 * Runs on the UI thread with the parsed stories and routes them by position: -1 means later items,
 * any other value means earlier items. While isH5Loading is set, the list fills the initial data;
 * for earlier items it is followed by getH5StoriesReverse(). Otherwise a non-empty list updates
 * the H5 data and reports more in that direction, and an empty list reports none.
 */
package com.lorvelix.story.ui.activity;

import java.util.List;

class StoryFinalMessageTask implements Runnable {

    final StoryFinalMessageListener listener;
    final int position;
    final List stories;

    StoryFinalMessageTask(StoryFinalMessageListener listener, int position, List stories) {
        this.listener = listener;
        this.position = position;
        this.stories = stories;
    }

    @Override
    public void run() {
        if (listener.activity.isH5Loading) {
            if (position == -1) {
                listener.activity.updateH5DataAfter(stories);
            } else {
                listener.activity.updateH5DataBefore(stories);
                listener.activity.getH5StoriesReverse();
            }
        } else if (!stories.isEmpty()) {
            listener.activity.updateH5Data(stories, position == -1);
            if (position == -1) {
                listener.activity.callH5GetMoreAfter(true);
            } else {
                listener.activity.callH5GetMoreBefore(true);
            }
        } else {
            if (position == -1) {
                listener.activity.callH5GetMoreAfter(false);
            } else {
                listener.activity.callH5GetMoreBefore(false);
            }
        }
    }
}
