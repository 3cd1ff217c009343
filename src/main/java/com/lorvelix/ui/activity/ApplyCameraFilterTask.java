/*
 * Re-applies the activity's saved camera state once the camera view has been created. It queues
 * lastText as a filter change, then sets one beauty level, chosen by camera side, on both the
 * activity and beautyController. Last, it applies pendingFilter when one is set.
 * CameraReadyCallback creates it and hands it to postRunOnUiThread.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.model.CameraFilterManager;

class ApplyCameraFilterTask implements Runnable {

    final CameraReadyCallback parent;

    ApplyCameraFilterTask(CameraReadyCallback cameraReadyCallback) {
        parent = cameraReadyCallback;
    }

    @Override
    public void run() {
        parent.activity.queueFilterChange(parent.activity.lastText);
        // When cameraView.isBackCamera() is true, unusedCountQ is applied instead of beautyLevel; the
        // activity and beautyController always get the same value.
        if (parent.activity.cameraView.isBackCamera()) {
            parent.activity.applyBeautyLevel(parent.activity.unusedCountQ);
            parent.activity.beautyController.setBeautyLevel(parent.activity.unusedCountQ);
        } else {
            parent.activity.applyBeautyLevel(parent.activity.beautyLevel);
            parent.activity.beautyController.setBeautyLevel(parent.activity.beautyLevel);
        }

        // A null or empty pendingFilter skips both steps, so this task gives neither
        // beautyController nor cameraView a filter name.
        if (!TextUtils.isEmpty(parent.activity.pendingFilter)) {
            parent.activity.beautyController.setFilterName(parent.activity.pendingFilter);
            parent.activity.cameraView.setFilterWithConfig(CameraFilterManager.getInstance().getFilterDescription(parent.activity.pendingFilter));
        }
    }
}
