/*
 * Press-scaling click handler that queues RecordToggleRunnable on the camera view; that runnable
 * flips puzzleFlipped and reloads the puzzle texture.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

import com.lorvelix.ui.view.BtnPressScaleClickListener;

class RecordPressClickListener extends BtnPressScaleClickListener {
    final UGCCameraFragment fragment;

    RecordPressClickListener(UGCCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.cameraView.queueEvent(new RecordToggleRunnable(this));
    }
}
