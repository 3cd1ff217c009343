/*
 * Passed to playReverseAnimation when camera creation fails. It inflates the camera-permission tip
 * into the fragment's root view, starts it invisible and fades it in over 300 ms, then calls
 * setLoading(false). CameraReadyRunnable removes the tip after a later successful start.
 */
package com.lorvelix.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ViewAnimations;

class PermissionTipRunnable implements Runnable {
    final CameraCreateListener createListener;

    PermissionTipRunnable(CameraCreateListener createListener) {
        this.createListener = createListener;
    }

    @Override
    public void run() {
        View permissionTip = LayoutInflater.from(this.createListener.fragment.getContext()).inflate(R.layout.layout_tip_camera_permission, this.createListener.fragment.rootView).findViewById(R.id.permission_tip);
        permissionTip.setVisibility(View.INVISIBLE);
        ViewAnimations.fadeIn(permissionTip, 300L, 0);
        this.createListener.fragment.setLoading(false);
    }
}
