/*
 * Receives the output path of an asynchronous task and wraps it in ResultRunnable, holding it back
 * until at least delay milliseconds have passed since startTime.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.common.task.ResultCallback;

class DelayedResultCallback implements ResultCallback<String> {
    final UGCCameraFragment fragment;
    final int delay;
    final long startTime;

    DelayedResultCallback(UGCCameraFragment fragment, int delay, long startTime) {
        this.fragment = fragment;
        this.delay = delay;
        this.startTime = startTime;
    }

    @Override
    public void onResult(String path) {
        Runnable task = new ResultRunnable(this, path);
        if (this.delay > 0) {
            long currentDuration = System.currentTimeMillis() - this.startTime;
            if (currentDuration < this.delay) {
                if (this.fragment.isRecordingActive) {
                    // While recording is active, an extra 400 ms is added; e.g. delay 1000 with
                    // 300 ms elapsed posts after 1100 ms instead of 700.
                    this.fragment.cameraView.postDelayed(task, (this.delay - currentDuration) + 400L);
                    return;
                } else {
                    this.fragment.cameraView.postDelayed(task, this.delay - currentDuration);
                    return;
                }
            }
        }
        // A zero or negative delay, or one that has already elapsed, hands the task straight to
        // playReverseAnimation.
        this.fragment.playReverseAnimation(task);
    }
}
