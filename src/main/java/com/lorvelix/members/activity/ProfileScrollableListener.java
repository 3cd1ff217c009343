/*
 * Tells the pull-to-refresh layout whether a pull may start by returning the activity's canRefresh
 * flag. The view argument is not consulted.
 */
package com.lorvelix.members.activity;

import android.view.View;

import com.lorvelix.ui.refresh.QDPullToRefreshLayout;

class ProfileScrollableListener implements QDPullToRefreshLayout.ViewEnableChecker {
    final ProfileActivity activity;

    ProfileScrollableListener(ProfileActivity act) {
        activity = act;

    }

    @Override
    public boolean isViewEnabled(View view) {
        return activity.canRefresh;
    }
}
