/*
 * Turns accelerometer readings into one of four face orientations for face tracking. The gravity
 * direction in the x/y plane becomes an angle from 0 to 2π, made relative to the display rotation
 * and sorted into quarter-circle sectors. The result is stored in the activity's faceOrientation,
 * and is pushed to the tracking effect only when the sector changes.
 */
package com.lorvelix.ui.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import org.wysaid.effect.FaceTrackingEffect;
import org.wysaid.nativePort.CGEFaceTracker;

class CameraOrientationSensorListener implements SensorEventListener {

    final UGCCameraActivity activity;

    CameraOrientationSensorListener(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from other sensor types are ignored.
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
            float[] value = event.values;
            double ttt = 1.0;
            // Cosine of the angle between gravity and the +y axis in the x/y plane; float rounding
            // can push it just past ±1, and the clamp keeps Math.acos from returning NaN.
            double v = value[1] / Math.sqrt(value[0] * value[0] + value[1] * value[1]);
            if (v > ttt) {
                v = 1.0;
            } else if (v < -1.0) {
                v = -1.0;
            }
            double angle = Math.acos(v);
            // acos only gives 0..π, so a negative x mirrors the angle into π..2π. Example: x =
            // -9.8, y = 0 gives acos(0) = π/2, mirrored to 3π/2.
            if (value[0] < 0) {
                angle = 2.0 * Math.PI - angle;
            }
            // Subtracting rotation × 90° makes the angle relative to the current display. A
            // negative result is wrapped back into 0..2π.
            angle -= activity.getWindowManager().getDefaultDisplay().getRotation() * (Math.PI / 2.0);
            if (angle < 0) {
                angle += 2.0 * Math.PI;
            }
            // Sectors are UP for angles up to π/4 or above 7π/4, RIGHT up to 3π/4, DOWN up to
            // 5π/4, and LEFT otherwise. Examples with rotation 0: x = 0, y = 9.8 gives angle 0,
            // UP; x = 9.8, y = 0 gives π/2, RIGHT; y = -9.8 gives π, DOWN.
            if (angle <= Math.PI / 4.0 || angle > 7.0 * Math.PI / 4.0) {
                if (activity.faceOrientation != CGEFaceTracker.FaceOrientation.Orientation_UP) {
                    activity.faceOrientation = CGEFaceTracker.FaceOrientation.Orientation_UP;
                    // faceOrientation is updated even when this check fails; setOrientation runs
                    // only with unusedFlagY true and a non-null view and tracking processor.
                    if (activity.unusedFlagY && activity.cameraView != null
                            && activity.cameraView.getTrackingProc() != null) {
                        ((FaceTrackingEffect) activity.cameraView.getTrackingProc()).setOrientation(activity.faceOrientation);
                    }
                }
            } else if (angle > Math.PI / 4.0 && angle <= 3.0 * Math.PI / 4.0) {
                if (activity.faceOrientation != CGEFaceTracker.FaceOrientation.Orientation_RIGHT) {
                    activity.faceOrientation = CGEFaceTracker.FaceOrientation.Orientation_RIGHT;
                    if (activity.unusedFlagY && activity.cameraView != null
                            && activity.cameraView.getTrackingProc() != null) {
                        ((FaceTrackingEffect) activity.cameraView.getTrackingProc()).setOrientation(activity.faceOrientation);
                    }
                }
            } else if (angle > 3.0f * Math.PI / 4.f && angle <= 5.0 * Math.PI / 4.0) {
                if (activity.faceOrientation != CGEFaceTracker.FaceOrientation.Orientation_DOWN) {
                    activity.faceOrientation = CGEFaceTracker.FaceOrientation.Orientation_DOWN;
                    if (activity.unusedFlagY && activity.cameraView != null
                            && activity.cameraView.getTrackingProc() != null) {
                        ((FaceTrackingEffect) activity.cameraView.getTrackingProc()).setOrientation(activity.faceOrientation);
                    }
                }
            } else {
                if (activity.faceOrientation != CGEFaceTracker.FaceOrientation.Orientation_LEFT) {
                    activity.faceOrientation = CGEFaceTracker.FaceOrientation.Orientation_LEFT;
                    if (activity.unusedFlagY && activity.cameraView != null
                            && activity.cameraView.getTrackingProc() != null) {
                        ((FaceTrackingEffect) activity.cameraView.getTrackingProc()).setOrientation(activity.faceOrientation);
                    }
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
