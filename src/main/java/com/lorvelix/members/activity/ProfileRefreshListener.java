package com.lorvelix.members.activity;

import com.lorvelix.ui.refresh.OnRefreshListener;

class ProfileRefreshListener implements OnRefreshListener {
    final ProfileActivity activity;

    ProfileRefreshListener(ProfileActivity act) {
        activity = act;
    }

    @Override
    public void onRefresh() {
        // Hands the refresh straight back to the pull layout.
        activity.pullLayout.refresh();
    }
}
