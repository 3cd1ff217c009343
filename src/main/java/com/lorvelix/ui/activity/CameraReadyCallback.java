/*
 * Callback for the end of camera GL view creation. A false argument posts
 * ShowCameraSettingDialogTask to the main handler and stops there. A true one sets up face
 * tracking at the activity's preview size, sets flashMode to off if unset, and posts
 * ApplyCameraFilterTask.
 */
package com.lorvelix.ui.activity;

import org.wysaid.effect.FaceTrackingEffect;
import org.wysaid.view.CameraGLSurfaceView;

import com.lorvelix.ui.tools.ThreadUtils;

class CameraReadyCallback implements CameraGLSurfaceView.OnCreateCallback {

    final UGCCameraActivity activity;

    CameraReadyCallback(UGCCameraActivity act) {
        activity = act;
    }

    @Override
    public void onCreated(boolean exception) {
        if (!exception) {
            ThreadUtils.getMainHandler().post(new ShowCameraSettingDialogTask(this));
            return;
        }

        FaceTrackingEffect.setupTrackingEffect(UGCCameraActivity.previewWidth, UGCCameraActivity.previewHeight, activity);

        // Only a null flashMode is reset, so a mode chosen earlier is kept.
        if (null == activity.flashMode) {
            activity.flashMode = "off";
            activity.setFlashMode(activity.flashMode);
        }

        activity.postRunOnUiThread(new ApplyCameraFilterTask(this));
    }
}
