/*
 * Stops the recorder's shared muxer when the video encoder reports it has stopped, as the audio
 * side does; a null muxer means configure never created one.
 */
package org.wysaid.recorder;

import android.util.Log;

class VideoStopListener implements VideoEncoder.StopCallback
{
    final MovieRecorder recorder;

    VideoStopListener(MovieRecorder recorder)
    {
        this.recorder = recorder;
    }

    @Override
    public void onStopped() {
        Log.d(MovieRecorder.TAG_MOVIE_RECORDER, "video encoder: onStop: ...");
        
        if(recorder.muxer != null) {
            recorder.muxer.stop();
        }
    }
}
