/*
 * Ends the pull-to-refresh animation: when refreshing reports completion, it calls finishRefresh
 * on the activity's pullRefreshLayout.
 */
package com.lorvelix.members.activity;

import com.lorvelix.ui.refresh.CompleteListener;

class ProfileRefreshListener implements CompleteListener {
    final ProfileActivity activity;

    ProfileRefreshListener(ProfileActivity act) {
        activity = act;
    }

    @Override
    public void onComplete() {
        activity.pullRefreshLayout.finishRefresh();
    }
}
