/*
 * Tells the pull-to-refresh layout that the view is enabled only while StorySchoolFragment's
 * recyclerView is at the top, as ScrollUtils.isAtTop reports.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.utils.ScrollUtils;

class SchoolCanScrollChecker implements QDPullToRefreshLayout.ViewEnableChecker {

    final StorySchoolFragment fragment;

    SchoolCanScrollChecker(StorySchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isViewEnabled(View view) {
        return ScrollUtils.isAtTop(fragment.recyclerView);
    }
}
