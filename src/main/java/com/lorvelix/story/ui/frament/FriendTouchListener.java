/*
 * Consumes every touch on the view it is attached to while the friend fragment's refresh is
 * running; otherwise returns false.
 */
package com.lorvelix.story.ui.frament;

import android.view.MotionEvent;
import android.view.View;

class FriendTouchListener implements View.OnTouchListener {
    final StoryFriendFragment fragment;

    FriendTouchListener(StoryFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        return fragment.refreshLayout.isRefreshing();
    }
}
