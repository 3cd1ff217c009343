/*
 * Handles the recorder's start result. It always clears recordStarted. On success it stamps
 * recordStartTime, sets recording, zeroes unusedCountAh and runs ShowRecordTimerTask on the UI
 * thread; on failure it logs and posts ShowRecorderErrorDialogTask to the camera view.
 */
package com.lorvelix.ui.activity;

import com.tencent.mm.sdk.platformtools.Log;

import org.wysaid.view.CameraRecordViewBase;

import com.lorvelix.utils.LogUtils;

class RecordResultCallback implements CameraRecordViewBase.StartRecordingCallback {

    final UGCCameraActivity activity;

    RecordResultCallback(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onRecordingStarted(boolean recordStart) {
        Log.w("event-gesture", "result");
        activity.recordStarted = false;
        if (recordStart) {
            activity.recordStartTime = System.currentTimeMillis();
            activity.recording = true;
            // Reset here so RecordProgressUpdateListener counts seconds from zero for this take.
            activity.unusedCountAh = 0;
            activity.runOnUiThread(new ShowRecordTimerTask(this));
        } else {
            LogUtils.log("UGCCameraActivity", "start recoder failed!");
            activity.cameraView.post(new ShowRecorderErrorDialogTask(this));
        }
    }
}
