/*
 * Installs or removes the camera's face-tracking effect from an effect path. The accelerometer
 * listener stays registered only while an effect is active.
 */
package com.lorvelix.ui.activity;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.wysaid.effect.FaceTrackingEffect;

/**
 * 处理特效
 */
class TrackingSetupTask implements Runnable {

    final UGCCameraActivity activity;
    final String path;

    TrackingSetupTask(UGCCameraActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        if (path != null) {
            // The old effect is detached before the new one is created, so a failed creation
            // leaves none installed.
            activity.cameraView.setTrackingProc(null);
            FaceTrackingEffect proc = null;
            try {
                proc = FaceTrackingEffect.createEffect(activity, path);

            } catch (Exception e) {
                e.printStackTrace();
                proc = null;
            }

            if (proc != null) {
                activity.cameraView.setTrackingProc(proc);
                // Accelerometer updates go to sensorListener, and the effect gets the current
                // faceOrientation right away rather than waiting for the first reading.
                activity.sensorManager.registerListener(activity.sensorListener, activity.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                proc.setOrientation(activity.faceOrientation);
                activity.trackingEnabled = true;

            } else {
                activity.cameraView.setTrackingProc(null);
                activity.sensorManager.unregisterListener(activity.sensorListener);
                activity.trackingEnabled = false;
            }

        } else {
            // A null path turns tracking off, the same as a failed load.
            activity.cameraView.setTrackingProc(null);
            activity.sensorManager.unregisterListener(activity.sensorListener);
            activity.trackingEnabled = false;
        }
    }

}
