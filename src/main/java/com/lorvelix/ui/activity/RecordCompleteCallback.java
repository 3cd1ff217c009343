/*
 * End-recording callback that keeps the output. It posts ResetFlashModeTask, clears the recording
 * flag and sends the activity's handler a message with what 1001, arg1 1 and videoPath as obj.
 */
package com.lorvelix.ui.activity;

import android.os.Message;

import org.wysaid.view.CameraRecordViewBase;

class RecordCompleteCallback implements CameraRecordViewBase.EndRecordingCallback {

    final UGCCameraActivity activity;

    RecordCompleteCallback(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onRecordingEnded() {
        activity.runOnUiThread(new ResetFlashModeTask(this));
        this.activity.recording = false;
        // obtainMessage takes a Message from the pool, already targeted at this handler.
        Message msg = this.activity.handler.obtainMessage();
        msg.arg1 = 1;
        msg.what = 1001;
        msg.obj = this.activity.videoPath;
        this.activity.handler.sendMessage(msg);
    }
}
