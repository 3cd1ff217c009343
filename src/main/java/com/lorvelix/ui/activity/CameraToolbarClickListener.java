/*
 * Click handler for the camera screen's buttons, dispatched by view id. Flash cycles the
 * activity's flashMode and pushes it to the camera. Reversal switches camera and swaps which of
 * the flash, albums and filter buttons are visible, and reapplies a beauty level. The other ids
 * forward to activity methods.
 */
package com.lorvelix.ui.activity;

import android.hardware.Camera;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.ui.view.BtnPressScaleClickListener;
import com.lorvelix.utils.LogUtils;

class CameraToolbarClickListener extends BtnPressScaleClickListener {

    final UGCCameraActivity activity;

    CameraToolbarClickListener(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through with no action.
        switch (v.getId()){
            case R.id.action_close:
                this.activity.finish();
                break;
            case R.id.action_flash:
                // Flash cycles auto → torch → off → auto, and any other value, null included, goes
                // to off. Example: starting from off, three taps give auto, torch, off.
                if (Camera.Parameters.FLASH_MODE_AUTO.equals(this.activity.flashMode)) {
                    this.activity.flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(this.activity.flashMode)) {
                    this.activity.flashMode = Camera.Parameters.FLASH_MODE_OFF;
                } else if (Camera.Parameters.FLASH_MODE_OFF.equals(this.activity.flashMode)) {
                    this.activity.flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                } else {
                    this.activity.flashMode = Camera.Parameters.FLASH_MODE_OFF;
                }
                // The field is updated first, so the mode passed to the camera and the one logged
                // always match.
                this.activity.setFlashMode(this.activity.flashMode);
                LogUtils.log("UGCCameraActivity", "mFlashMode:" + this.activity.flashMode);
                break;
            case R.id.action_reversal:
                // isBackCamera() is read before switchCamera(), so each branch applies the level ApplyCameraFilterTask
                // uses for the opposite result. The true branch reapplies beautyLevel; the other
                // resets unusedCountQ to 0 first.
                if (this.activity.cameraView.isBackCamera()) {
                    this.activity.flashButton.setVisibility(View.GONE);
                    this.activity.cameraView.switchCamera();
                    this.activity.applyBeautyLevel(this.activity.beautyLevel);
                    this.activity.beautyController.setBeautyLevel(this.activity.beautyLevel);
                    // In blackMode or jtMode the albums and filter buttons keep their current
                    // visibility.
                    if (!this.activity.blackMode && !this.activity.jtMode) {
                        this.activity.albumsButton.setVisibility(View.GONE);
                        this.activity.filterButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.activity.flashButton.setVisibility(View.VISIBLE);
                    this.activity.cameraView.switchCamera();
                    this.activity.unusedCountQ = 0;
                    this.activity.applyBeautyLevel(this.activity.unusedCountQ);
                    this.activity.beautyController.setBeautyLevel(this.activity.unusedCountQ);
                    if (!this.activity.blackMode && !this.activity.jtMode) {
                        this.activity.albumsButton.setVisibility(View.VISIBLE);
                        this.activity.filterButton.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.action_music:
                this.activity.showMusicPicker();
                break;
            case R.id.camera_btn_filter:
                this.activity.restoreCameraState();
                break;
            case R.id.camera_btn_beauty:
                // The tip and bottom bar are hidden before beautyController.fillAndShow fills
                // contentContainer.
                this.activity.topTipLayout.setVisibility(View.GONE);
                this.activity.bottomBar.setVisibility(View.GONE);
                this.activity.beautyController.fillAndShow(this.activity.contentContainer);
                break;
        }
    }
}
