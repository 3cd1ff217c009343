/*
 * Tells the pull-to-refresh layout that the view is enabled only while StoryNewFragment's
 * recyclerView sits at the top, as ScrollUtils.isAtTop reports.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.utils.ScrollUtils;

class StoryCanScrollChecker implements QDPullToRefreshLayout.ViewEnableChecker {

    final StoryNewFragment fragment;

    StoryCanScrollChecker(StoryNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isViewEnabled(View view) {
        return ScrollUtils.isAtTop(fragment.recyclerView);
    }
}
