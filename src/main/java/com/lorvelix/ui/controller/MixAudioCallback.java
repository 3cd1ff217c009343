/*
 * Final step of mixing background music into a video: when MediaJobs.mixAudio reports a
 * non-negative result, the mixed file at outputPath goes to the callback's onSelected, otherwise
 * onError is called; the log line records the mix time measured from startTime.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.utils.LogUtils;

import org.wysaid.f.MediaJobs;

class MixAudioCallback implements MediaJobs.CompletionCallback
{
    final VideoController controller;

    final long startTime;

    final FilterControl.FilterEventListener callback;

    final String outputPath;

    MixAudioCallback(VideoController controller, long startTime, FilterControl.FilterEventListener callback, String outputPath) {
        this.controller = controller;
        this.startTime = startTime;
        this.callback = callback;
        this.outputPath = outputPath;
    }

    @Override
    public void onCompletion(int i) {
        LogUtils.error("VideoController", "mixAV" + (System.currentTimeMillis() - startTime) + "::result:" + i);
        if (i >= 0) {
            callback.onSelected(outputPath);
        } else {
            callback.onError("mixAV failed!!!");
        }
    }
}
