/*
 * Completes camera startup on the UI side after CameraCreateListener hands it to
 * playReverseAnimation. It restores the flash icon, enables the record button and removes any
 * permission tip. It then reapplies the fragment's saved filter, face-shape and beauty values to
 * both the renderer and the beauty controller. A DelayedResetRunnable is posted to switch face
 * tracking off 500 ms later.
 */
package com.lorvelix.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.model.CameraFilterManager;

class CameraReadyRunnable implements Runnable {
    final CameraCreateListener createListener;

    CameraReadyRunnable(CameraCreateListener createListener) {
        this.createListener = createListener;
    }

    @Override
    public void run() {
        this.createListener.fragment.updateFlashIcon(this.createListener.fragment.hidePauseTip.flashMode);
        this.createListener.fragment.cameraView.postDelayed(new DelayedResetRunnable(this), 500L);
        this.createListener.fragment.recordButton.setEnabled(true);
        this.createListener.fragment.setLoading(true);
        // findViewById returns null when no tip was inflated into rootView, e.g. when creation
        // never failed, hence the null check.
        View permissionTip = this.createListener.fragment.rootView.findViewById(R.id.permission_tip);
        if (permissionTip != null) {
            this.createListener.fragment.rootView.removeView(permissionTip);
        }
        this.createListener.fragment.applyFilter(this.createListener.fragment.filterName, this.createListener.fragment.filterIndex);
        this.createListener.fragment.applyFaceParams(this.createListener.fragment.faceLiftLevel, this.createListener.fragment.bigEyesLevel);
        // Converts the face levels to slider values by dividing by 0.88 and 0.2: faceLiftLevel
        // 0.44 gives (0.44/0.88)*100 = 50 and bigEyesLevel 0.1 gives 50; the int cast truncates
        // any fraction.
        this.createListener.fragment.beautyController.setBeautyProgress((int) ((this.createListener.fragment.faceLiftLevel / 0.88f) * 100.0f), (int) ((this.createListener.fragment.bigEyesLevel / 0.2f) * 100.0f));
        // The result of isBackCamera() picks savedBeautyLevel or beautyLevel. The same value goes to the
        // renderer and the controller.
        if (this.createListener.fragment.cameraView.isBackCamera()) {
            this.createListener.fragment.applyBeautyLevel(this.createListener.fragment.savedBeautyLevel);
            this.createListener.fragment.beautyController.setBeautyLevel(this.createListener.fragment.savedBeautyLevel);
        } else {
            this.createListener.fragment.applyBeautyLevel(this.createListener.fragment.beautyLevel);
            this.createListener.fragment.beautyController.setBeautyLevel(this.createListener.fragment.beautyLevel);
        }
        // Applied after applyFilter above; a null or empty config name skips both the finishRecord
        // selection and setFilterWithConfig.
        if (!TextUtils.isEmpty(this.createListener.fragment.filterConfigName)) {
            this.createListener.fragment.finishRecord.selectFilter(this.createListener.fragment.filterConfigName);
            this.createListener.fragment.cameraView.setFilterWithConfig(CameraFilterManager.getInstance().getFilterDescription(this.createListener.fragment.filterConfigName));
        }
    }
}
