/*
 * Bridges the audio stage of an export to the render stage: startExport hands it to
 * applyAudioEffect, and the path it receives goes to exportWithEffects. A FilterListener callback
 * switches on exportWithEffects's savePic branch and is then told the audio-stage path through
 * onFilterChosen.
 */
package com.lorvelix.ui.controller;

import android.view.View;

import com.lorvelix.utils.LogUtils;

class ExportCallbackAdapter implements FilterControl.FilterEventListener {

    final VideoController controller;

    final View view;

    final FilterControl.FilterEventListener callback;

    final FilterControl.FloatCallback progressCallback;

    ExportCallbackAdapter(VideoController controller, View view, FilterControl.FilterEventListener callback, FilterControl.FloatCallback progressCallback) {
        this.controller = controller;
        this.view = view;
        this.callback = callback;
        this.progressCallback = progressCallback;
    }

    @Override
    public void onSelected(String path) {
        controller.exportWithEffects(path, view,
                callback instanceof FilterControl.FilterListener,
                callback, progressCallback);
        if (callback instanceof FilterControl.FilterListener) {
            ((FilterControl.FilterListener) callback).onFilterChosen(path);
        }
    }

    @Override
    public void onError(String errorStr) {
        // setExporting(true) leaves export mode, so startPlayback can resume the preview before
        // the error is reported.
        controller.setExporting(true);
        controller.startPlayback(false);
        LogUtils.debug("VideoController", "general failed:" + errorStr);
        callback.onError("errorStr:" + errorStr);
    }
}
