/*
 * Filter menu listener that hides the activity's action bar when settings are requested, shows it
 * again on dismissal, and toggles iv_tip from the new-item count.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.ui.controller.CameraFilterMenu;

class CameraControllerListener implements CameraFilterMenu.FilterMenuListener {

    final UGCCameraActivity activity;

    CameraControllerListener(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onSettingsRequested() {
        activity.hideActionBar();
    }

    @Override
    public boolean shouldShowNewHint(int newCount) {
        // Any count above zero shows iv_tip; zero or a negative count hides it with GONE. The
        // method returns true either way.
        if (newCount > 0) {
            activity.findViewById(R.id.iv_tip).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.iv_tip).setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void onMenuDismissed() {
        activity.showActionBar();
    }
}
