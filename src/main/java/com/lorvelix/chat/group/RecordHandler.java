/*
 * Turns AudioRecorder's messages into RecordCallback calls on the given looper, which
 * AudioRecorder sets to the main looper. Code 8112 is a tick carrying the seconds as an Integer in
 * obj, and it keeps the callback set. Code 8113 is done and 8114 is error; both carry the seconds
 * in arg1, and 8113 also carries the file path in obj. Other codes are only logged, and every code
 * is dropped while no callback is set.
 */
package com.lorvelix.chat.group;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvelix.utils.LogUtils;

class RecordHandler extends Handler {
    final AudioRecorder recorder;

    RecordHandler(AudioRecorder recorder, Looper looper) {
        super(looper);
        this.recorder = recorder;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtils.log(AudioRecorder.TAG, "msg what >>> " + msg.what);
        switch (msg.what) {
            case 8112:
                if (recorder.callback != null) {
                    recorder.callback.onAudioRecordInfo((Integer) msg.obj);
                }
                break;
            case 8113:
                if (recorder.callback != null) {
                    recorder.callback.onAudioRecordDone(msg.arg1, (String) msg.obj);
                    // Clearing the callback makes done or error fire at most once. Later ticks are
                    // dropped until start sets a new callback.
                    recorder.callback = null;
                }
                break;
            case 8114:
                if (recorder.callback != null) {
                    recorder.callback.onAudioRecordError(msg.arg1);
                    recorder.callback = null;
                }
                break;
        }
    }
};
