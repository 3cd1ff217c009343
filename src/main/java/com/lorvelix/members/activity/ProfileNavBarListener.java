package com.lorvelix.members.activity;

import com.lorvelix.ui.view.NativBarLayout;
import com.lorvelix.utils.LogUtils;

class ProfileNavBarListener implements NativBarLayout.onNatiBarChangeListener {
    final ProfileActivity activity;

    ProfileNavBarListener(ProfileActivity act) {
        this.activity = act;
    }

    @Override
    public void onNatiBarChange(int index) {
        // The index is the layout's new height; the panel shifts one way when it equals the
        // screen height (no navigation bar) and the other way otherwise.
        activity.profileCard.adjustPanelOffset(activity.screenHeight == index);
        LogUtils.log("onNatiBarChange", "========>" + index);
    }
}
