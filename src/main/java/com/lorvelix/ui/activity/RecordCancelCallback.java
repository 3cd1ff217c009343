/*
 * End-recording callback that throws the output away. It posts ResetFlashOffTask to the UI thread,
 * clears the recording flag and deletes the file at videoPath.
 */
package com.lorvelix.ui.activity;

import java.io.File;

import org.wysaid.view.CameraRecordViewBase;

class RecordCancelCallback implements CameraRecordViewBase.EndRecordingCallback {

    final UGCCameraActivity activity;

    RecordCancelCallback(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onRecordingEnded() {
        activity.runOnUiThread(new ResetFlashOffTask(this));

        this.activity.recording = false;
        File f = new File(this.activity.videoPath);
        // A missing file is skipped, and the result of delete is ignored.
        if (f.exists()) f.delete();
    }
}
