/*
 * Logs the video encoder's prepare result with the recorder's tag, through the video encoder's own
 * callback interface.
 */
package org.wysaid.recorder;

import android.util.Log;

class RecorderPrepareListener implements VideoEncoder.PrepareCallback
{
    final MovieRecorder recorder;

    RecorderPrepareListener(MovieRecorder recorder)
    {
        this.recorder = recorder;
    }

    @Override
    public void onPrepared(boolean res)
    {
        Log.d(MovieRecorder.TAG_MOVIE_RECORDER, "onPrepare: res = " + res);
    }
}
