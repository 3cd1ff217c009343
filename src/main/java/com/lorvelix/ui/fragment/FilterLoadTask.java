/*
 * Loads a face-tracking effect from path and attaches it to the camera view, or removes tracking
 * when path is null or the effect cannot be created. On success it registers the fragment's
 * orientation sensor listener and seeds the effect with the current faceOrientation. On failure it
 * unregisters that listener. Every outcome posts FilterLoadCallback 200 ms later with the computed
 * needTracking flag.
 */
package com.lorvelix.ui.fragment;

class FilterLoadTask implements Runnable {
    final UGCCameraFragment fragment;
    final String path;
    final int index;

    FilterLoadTask(UGCCameraFragment fragment, String path, int index) {
        this.fragment = fragment;
        this.path = path;
        this.index = index;
    }

    @Override
    public void run() {
        boolean needTracking = false;
        if (this.path != null) {
            // The previous proc is detached before the new effect is created, so a failed creation
            // leaves the view with no tracking proc.
            this.fragment.cameraView.setTrackingProc(null);
            org.wysaid.effect.FaceTrackingEffect trackingEffect;
            try {
                trackingEffect = org.wysaid.effect.FaceTrackingEffect.createEffect(this.fragment.getContext(), this.path);
            } catch (Exception e) {
                e.printStackTrace();
                trackingEffect = null;
            }
            if (trackingEffect != null) {
                // While background music plays, loadEffectResources gets null whatever the index is, and
                // needTracking stays false.
                if (this.fragment.bgmPlayer != null) {
                    trackingEffect.loadEffectResources(this.fragment.getContext(), null);
                } else if (trackingEffect.getResourceList() != null && trackingEffect.getResourceList().size() > 0) {
                    // A negative index loads with a null file, while an index at or past the list
                    // size loads nothing yet still sets needTracking; e.g. index 3 with 2
                    // resources.
                    if (this.index < 0) {
                        trackingEffect.loadEffectResources(this.fragment.getContext(), null);
                    } else if (trackingEffect.getResourceList().size() > this.index) {
                        trackingEffect.loadEffectResources(this.fragment.getContext(), trackingEffect.getResourceList().get(this.index).file);
                    }
                    needTracking = true;
                }
                this.fragment.cameraView.setTrackingProc(trackingEffect);
                // Sensor type 1 is the accelerometer read by FaceOrientationSensorListener, and
                // rate 3 is SENSOR_DELAY_NORMAL.
                this.fragment.sensorManager.registerListener(this.fragment.sensorListener, this.fragment.sensorManager.getDefaultSensor(1), 3);
                trackingEffect.setOrientation(this.fragment.faceOrientation);
                this.fragment.trackingEnabled = true;
            } else {
                this.fragment.cameraView.setTrackingProc(null);
                this.fragment.sensorManager.unregisterListener(this.fragment.sensorListener);
                this.fragment.trackingEnabled = false;
            }
        } else {
            this.fragment.cameraView.setTrackingProc(null);
            this.fragment.sensorManager.unregisterListener(this.fragment.sensorListener);
            this.fragment.trackingEnabled = false;
        }
        this.fragment.cameraView.postDelayed(new FilterLoadCallback(this, needTracking), 200L);
    }
}
