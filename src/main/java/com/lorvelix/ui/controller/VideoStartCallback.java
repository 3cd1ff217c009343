/*
 * Receives the recorder's start result and completes startRecording. On success, state moves from
 * Starting to Recording, true is reported and StartRecordingRunnable is posted. On failure, state
 * returns to Edle and false is reported.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.utils.LogUtils;

import org.wysaid.view.CameraRecordViewBase;

class VideoStartCallback implements CameraRecordViewBase.StartRecordingCallback {

    final CameraController controller;

    VideoStartCallback(CameraController cameraController) {
        controller = cameraController;
    }

    @Override
    public void onRecordingStarted(boolean result) {
        //result表示启动录制是否成功
        LogUtils.error("video", "start-result:" + result);
        if (result) {
            controller.state = CameraController.RecordState.Recording;   //开始录制的时候才算录制状态，Recording状态延迟
            if (controller.recordingCallback != null) {
                controller.recordingCallback.onStartResult(true);
            }
            // Posted so the ticker and flash setup run on the view's thread after this callback
            // returns.
            controller.cameraView.post(new StartRecordingRunnable(this));
        } else {
            // currentClip is left as it is and is never added to clips.
            controller.state = CameraController.RecordState.Edle;
            if (controller.recordingCallback != null) {
                controller.recordingCallback.onStartResult(false);
            }
        }
    }
}
