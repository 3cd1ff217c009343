package com.lorvelix.ui.fragment;

import org.wysaid.effect.FaceTrackingEffect;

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
        // An existing FaceTrackingEffect processor is reused; any other processor or null falls through.
        if(fragment.cameraView.getTrackingProc() != null
                && fragment.cameraView.getTrackingProc() instanceof FaceTrackingEffect) {
            FaceTrackingEffect proc = (FaceTrackingEffect)fragment.cameraView.getTrackingProc();
            // A touch at exactly (0, 0) passes false to setEyeSpriteEnabled; any other point passes true.
            if(touchX == 0.0f && touchY == 0.0f) {
                proc.setEyeSpriteEnabled(false);
            }
            else {
                proc.setEyeSpriteEnabled(true);
            }

            proc.setEyeSpritePosition(touchX, touchY);
        }
        else if(touchX != 0.0f || touchY != 0.0f){
            FaceTrackingEffect proc = FaceTrackingEffect.createEmptyEffect(false);
            // The new processor places the eye sprite at the touched point.
            proc.setEyeSpritePosition(touchX, touchY);
            proc.setEyeSpriteEnabled(true);
            fragment.cameraView.setTrackingProc(proc);
        }
    }
}
