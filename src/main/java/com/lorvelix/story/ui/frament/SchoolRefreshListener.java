/*
 * When the pull-to-refresh gesture completes, asks StorySchoolFragment to reload its first page,
 * passing true.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.ui.refresh.CompleteListener;

class SchoolRefreshListener implements CompleteListener {

    final StorySchoolFragment fragment;

    SchoolRefreshListener(StorySchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.refreshFirstPage(true);
    }
}
