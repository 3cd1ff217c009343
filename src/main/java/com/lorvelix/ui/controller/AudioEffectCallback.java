/*
 * Continues an export after MediaJobs.applyAudioEffect finishes, holding the effected file path
 * that applyAudioEffect chose. A non-negative result either hands that file to mixBackMusic when
 * background music is set, or reports it straight to the callback; a negative result reports an
 * error.
 */
package com.lorvelix.ui.controller;

import android.text.TextUtils;

import com.lorvelix.utils.LogUtils;

import org.wysaid.f.MediaJobs;

class AudioEffectCallback implements MediaJobs.CompletionCallback {

    final VideoController controller;

    final String outputPath;

    final FilterControl.FilterEventListener callback;

    AudioEffectCallback(VideoController controller, String outputPath, FilterControl.FilterEventListener callback) {
        this.controller = controller;
        this.outputPath = outputPath;
        this.callback = callback;
    }

    @Override
    public void onCompletion(int i) {
        LogUtils.error("VideoController", "audioEffect--onCompletion" + i);
        if (i >= 0) {
            // mixBackMusic derives its output from this path, so it must still end in .dat, e.g.
            // clip_r.dat gives clip_r_mix.dat.
            if (!TextUtils.isEmpty(controller.backMusicPath)) {
                controller.mixBackMusic(controller.muteAll || controller.muteMainAudio, outputPath, callback);
            } else if (callback != null) {
                callback.onSelected(outputPath);
            }
        } else if (callback != null) {
            callback.onError("addAudioEffect failed");
        }
    }
}
