/*
 * Stops the recorder's shared muxer once the audio encoder reports its codec released, which
 * finalizes the output file if the muxer had started.
 */
package org.wysaid.recorder;

import android.util.Log;

class AudioStopListener implements AudioEncoder.StopCallback
{
    final MovieRecorder recorder;

    AudioStopListener(MovieRecorder recorder)
    {
        this.recorder = recorder;
    }

    @Override
    public void onStopped() {
        Log.d(MovieRecorder.TAG_MOVIE_RECORDER, "audio encoder: onStop: ...");

        if(recorder.muxer != null) {
            recorder.muxer.stop();
        }
    }
}
