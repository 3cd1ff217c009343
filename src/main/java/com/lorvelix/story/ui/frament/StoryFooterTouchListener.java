/*
 * Consumes every touch on its view while StoryNewFragment's refresh layout is refreshing;
 * otherwise returns false so the event reaches other handlers.
 */
package com.lorvelix.story.ui.frament;

import android.view.MotionEvent;
import android.view.View;

class StoryFooterTouchListener implements View.OnTouchListener {

    final StoryNewFragment fragment;

    StoryFooterTouchListener(StoryNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.refreshLayout.isRefreshing();
    }
}
