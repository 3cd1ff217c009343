/*
 * Forwards each render progress value from CGEVideoUtils unchanged to the export's FloatCallback;
 * exportWithEffects registers one per render, and a null callback makes updates no-ops.
 */
package com.lorvelix.ui.controller;

import org.wysaid.nativePort.CGEVideoUtils;

class ExportProgressAdapter implements CGEVideoUtils.UpdateProgressCallback {

    final VideoController controller;

    final FilterControl.FloatCallback progressCallback;

    ExportProgressAdapter(VideoController controller, FilterControl.FloatCallback progressCallback) {
        this.controller = controller;
        this.progressCallback = progressCallback;
    }

    @Override
    public void updateProgress(float v) {
        if (progressCallback != null) {
            progressCallback.onValue(v);
        }
    }
}
