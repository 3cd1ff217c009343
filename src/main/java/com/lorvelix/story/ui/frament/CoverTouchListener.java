/*
 * Consumes every touch on the view it is attached to while the cover fragment's refresh is
 * running; otherwise returns false so the touch goes on as usual.
 */
package com.lorvelix.story.ui.frament;

import android.view.MotionEvent;
import android.view.View;

class CoverTouchListener implements View.OnTouchListener {
    final StoryFriendCoverFragment fragment;

    CoverTouchListener(StoryFriendCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        return fragment.refreshLayout.isRefreshing();
    }
}
