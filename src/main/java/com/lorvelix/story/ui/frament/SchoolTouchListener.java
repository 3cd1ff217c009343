/*
 * Consumes touches on its view while StorySchoolFragment's refresh layout is refreshing, and lets
 * them through otherwise.
 */
package com.lorvelix.story.ui.frament;

import android.view.MotionEvent;
import android.view.View;

class SchoolTouchListener implements View.OnTouchListener {

    final StorySchoolFragment fragment;

    SchoolTouchListener(StorySchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.refreshLayout.isRefreshing();
    }
}
