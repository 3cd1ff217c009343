/*
 * Completes exportVideo's merge: it logs the elapsed merge time and result code, then returns the
 * planned output path.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.common.task.ResultCallback;
import com.tencent.mm.sdk.platformtools.Log;

class VideoMergeCallback implements org.wysaid.f.MediaJobs.CompletionCallback {

    final CameraController controller;
    final long startTime;
    final ResultCallback callback;
    final String outputPath;

    VideoMergeCallback(CameraController cameraController, long start, ResultCallback<String> finishCallback, String outputPath) {
        controller = cameraController;
        startTime = start;
        callback = finishCallback;
        this.outputPath = outputPath;
    }

    @Override
    public void onCompletion(int result) {
        Log.i("camera", "generalVideo:" + (System.currentTimeMillis() - startTime) + "::result" + result);
        // outputPath is returned for every result code, so the caller must check whether the file
        // exists to know whether the merge succeeded.
        callback.onResult(outputPath);
    }
}
