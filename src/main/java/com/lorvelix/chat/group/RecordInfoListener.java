/*
 * Created for each recording with its output path and attached to that MediaRecorder. On the
 * max-duration info it posts done (8113) with the elapsed seconds and the path, then marks
 * recording false; other info codes are only logged. The MediaRecorder is not stopped here; that
 * is left to AudioRecorder.stop.
 */
package com.lorvelix.chat.group;

import android.media.MediaRecorder;
import android.os.Message;

import com.lorvelix.utils.LogUtils;

class RecordInfoListener implements MediaRecorder.OnInfoListener {

    final AudioRecorder recorder;
    final String outputPath;

    RecordInfoListener(AudioRecorder recorder, String filePath) {
        this.recorder = recorder;
        this.outputPath = filePath;
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            // Stops the second count so elapsed keeps the value sent as done. The volume timer
            // keeps running until stop.
            if(recorder.durationTask != null)
                recorder.durationTask.cancel();
            Message msg = Message.obtain();
            msg.what = 8113;
            msg.arg1 = recorder.elapsed;
            msg.obj = outputPath;
            recorder.handler.sendMessage(msg);
            recorder.recording = false;
        }
        LogUtils.log(AudioRecorder.TAG, "Info " + what);
    }

};
