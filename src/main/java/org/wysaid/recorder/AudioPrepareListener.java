/*
 * Logs the audio encoder's prepare result, which arrives on the encoder thread, with the
 * recorder's log tag.
 */
package org.wysaid.recorder;

import android.util.Log;

class AudioPrepareListener implements AudioEncoder.PrepareCallback
{
    final MovieRecorder recorder;

    AudioPrepareListener(MovieRecorder recorder)
    {
        this.recorder = recorder;
    }

    @Override
    public void onPrepared(boolean res)
    {
        Log.d(MovieRecorder.TAG_MOVIE_RECORDER, "onPrepare: res = " + res);
    }
}
