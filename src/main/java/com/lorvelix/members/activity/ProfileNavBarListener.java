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
        // The card counts as selected only when the new index equals the activity's own navIndex.
        activity.profileCard.adjustPanelOffset(activity.screenHeight == index);
        LogUtils.log("onNatiBarChange", "========>" + index);
    }
}
