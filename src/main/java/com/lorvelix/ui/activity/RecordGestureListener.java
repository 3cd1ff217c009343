/*
 * Gesture listener for hold-to-record. Event 2 starts recording when video is enabled, 4 stops it
 * or takes a photo, 5 aborts it, 6 takes a photo, and 1 and 0 swap the button image.
 * ButtonFadeOutListener and SurfaceViewShowListener read unusedFlagAo, which is set on 4 and 5 and
 * cleared on 2, to skip their end-of-animation changes.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.ui.view.UGCGestureListener;
import com.tencent.mm.sdk.platformtools.Log;

class RecordGestureListener extends UGCGestureListener {

    final UGCCameraActivity activity;

    RecordGestureListener(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onEvent(byte type) {
        // Each event type is logged as a warning before dispatch.
        Log.w("event-gesture", "" + type);
        switch (type) {
            case 1:
                this.activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take_press);
                break;
            case 0:
                // Event 0 also hides progressBar; event 1 leaves it alone.
                this.activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take);
                this.activity.progressBar.setVisibility(View.GONE);
                break;
            case 4:
                // The flag is raised before stopRecording or takePhoto, so a fade or show
                // animation that ends afterwards leaves the button and progress bar untouched.
                this.activity.unusedFlagAo = true;
                if (this.activity.videoEnabled) {
                    this.activity.stopRecording();
                } else {
                    this.activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take);
                    this.activity.takePhoto();
                }
                break;
            case 5:
                // With video disabled nothing is aborted, and only the button image is reset.
                this.activity.unusedFlagAo = true;
                if (this.activity.videoEnabled) {
                    Log.w("exe-video", "cancel");
                    this.activity.abortRecording();
                    this.activity.takeButtonBehind.setVisibility(View.GONE);
                    this.activity.progressBar.setVisibility(View.GONE);
                }
                this.activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take);
                break;
            case 2:
                // Ignored in GIF mode or when filterController.isShowing() returns true; unusedFlagAo is
                // cleared even if video is disabled, but recording starts only with video.
                if (!this.activity.isGifMode()) {
                    if (this.activity.filterController != null && this.activity.filterController.isShowing()) {
                        return;
                    }
                    this.activity.unusedFlagAo = false;
                    if (this.activity.videoEnabled) {
                        this.activity.startRecordingWithAnimation();
                    }
                }
                break;
            case 6:
                // Unlike 4, event 6 takes a photo even with video enabled and leaves unusedFlagAo
                // unchanged.
                this.activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take);
                this.activity.takePhoto();
                break;
            default:
                break;
        }
    }
}
