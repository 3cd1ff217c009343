/*
 * Gesture listener for the take button in a tap-to-toggle style. Events 1, 0 and 5 swap the button
 * image. Events 4 and 6 start or stop recording, depending on the activity's recording flag, which
 * RecordResultCallback and the end-recording callbacks set.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.ui.view.UGCGestureListener;

class CaptureGestureListener extends UGCGestureListener {

    final UGCCameraActivity activity;

    CaptureGestureListener(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onEvent(byte type) {
        // 1 shows the pressed image, 0 restores it and hides the bar, and 5 restores only. 4 and 6
        // stop an active recording or otherwise start one, unless filterController.isShowing() returns
        // true.
        switch (type) {
            case 1:
                this.activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take_press);
                break;
            case 0:
                this.activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take);
                this.activity.progressBar.setVisibility(View.GONE);
                break;
            case 5:
                this.activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take);
                break;
            case 4:
            case 6:
                this.activity.takeButtonFront.setImageResource(R.drawable.camera_btn_take);
                if (this.activity.recording) {
                    this.activity.stopRecording();
                } else {
                    // An open filter panel blocks only starting; stopping is never blocked,
                    // because this check sits in the else branch alone.
                    if (this.activity.filterController != null && this.activity.filterController.isShowing()) {
                        return;
                    }
                    this.activity.startRecordingWithAnimation();
                }
                break;
            default:
                break;
        }
    }
}
