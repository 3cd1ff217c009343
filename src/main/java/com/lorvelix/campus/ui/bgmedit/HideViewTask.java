/*
 * Posted by StoryShareView.onHide to hide the content view after the slide-out delay.
 */
package com.lorvelix.campus.ui.bgmedit;

import android.view.View;

class HideViewTask implements Runnable {
    final StoryShareView storyView;

    HideViewTask(StoryShareView storyView) {
        this.storyView = storyView;
    }

    @Override
    public void run() {
        storyView.contentView.setVisibility(View.GONE);
    }
}
