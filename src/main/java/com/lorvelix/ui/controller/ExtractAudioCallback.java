/*
 * Continues mixBackMusic after MediaJobs.extractAudio has written the music's audio track to a
 * .aac file, logging the extraction time measured from startTime, then passes the extracted audio,
 * video and output paths on to mixAudioTracks.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.utils.LogUtils;

import org.wysaid.f.MediaJobs;

class ExtractAudioCallback implements MediaJobs.CompletionCallback {

    final VideoController controller;

    final long startTime;

    final boolean muteAudio;

    /**
     * mixBackMusic fills this with the extracted .aac path, which becomes the audio input of the
     * mix.
     */
    final String backMusicPath;

    /**
     * The video whose own audio is mixed with the music.
     */
    final String mixPath;

    final FilterControl.FilterEventListener callback;

    /**
     * The _mix.dat path that mixBackMusic derived from the video.
     */
    final String outPath;

    ExtractAudioCallback(VideoController controller, long startTime, boolean muteAudio, String backMusicPath, String mixPath, FilterControl.FilterEventListener callback, String outPath) {
        this.controller = controller;
        this.startTime = startTime;
        this.muteAudio = muteAudio;
        this.backMusicPath = backMusicPath;
        this.mixPath = mixPath;
        this.callback = callback;
        this.outPath = outPath;
    }

    @Override
    public void onCompletion(int i) {
        LogUtils.error("VideoController", "extractAudio:" + (System.currentTimeMillis() - startTime) + "result:" + i);
        // Only a non-negative result goes on to mixing; a negative one reports failure.
        if (i >= 0) {
            controller.mixAudioTracks(muteAudio, backMusicPath, mixPath, callback, outPath);
        } else {
            callback.onError("extractAudio failed");
        }
    }
}
