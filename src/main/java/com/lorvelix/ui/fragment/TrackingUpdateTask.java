package com.lorvelix.ui.fragment;

import org.wysaid.effect.ak;

class TrackingUpdateTask implements Runnable {
    final UGCCameraFragment fragment;
    final float touchX;
    final float touchY;

    TrackingUpdateTask(final UGCCameraFragment owner, final float x, final float y) {
        this.fragment = owner;
        this.touchX = x;
        this.touchY = y;
    }


    @Override
    public void run() {
        // An existing processor of type ak is reused; any other processor or null falls through.
        if(fragment.cameraView.getTrackingProc() != null
                && fragment.cameraView.getTrackingProc() instanceof ak) {
            ak proc = (ak)fragment.cameraView.getTrackingProc();
            // A touch at exactly (0, 0) passes false to b; any other point passes true.
            if(touchX == 0.0f && touchY == 0.0f) {
                proc.b(false);
            }
            else {
                proc.b(true);
            }

            proc.a(touchX, touchY);
        }
        else if(touchX != 0.0f || touchY != 0.0f){
            ak proc = ak.a(false);
            // The new processor gets the current face lift and big eyes levels.
            proc.a(fragment.faceLiftLevel, fragment.bigEyesLevel);
            proc.b(true);
            fragment.cameraView.setTrackingProc(proc);
        }
    }
}
