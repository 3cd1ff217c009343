/*
 * When run, hides the story web view activity's toolbar through ViewUtils and touches nothing
 * else.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.tools.ViewUtils;

class StoryWebViewCacheRunnable implements Runnable {
    final StoryWebViewActivity activity;

    StoryWebViewCacheRunnable(StoryWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewUtils.hide(activity.toolbar);
    }
}
