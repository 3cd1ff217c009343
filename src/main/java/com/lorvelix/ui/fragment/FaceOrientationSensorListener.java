/*
 * Maps each accelerometer reading to one of four CGEFaceTracker orientations and stores it on the
 * fragment. When the value changes and tracking is on, it also pushes it into the active
 * FaceTrackingEffect. FilterLoadTask registers this listener when a tracking effect loads and
 * unregisters it when none does, so updates follow the effect's lifetime. Readings are ignored
 * while getActivity() is null, since the display rotation comes from the activity's window
 * manager.
 */
package com.lorvelix.ui.fragment;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import org.wysaid.nativePort.CGEFaceTracker;

/**
 * Derives the face orientation for the tracker from the accelerometer and the display rotation.
 */
class FaceOrientationSensorListener implements SensorEventListener {
    final UGCCameraFragment fragment;

    FaceOrientationSensorListener(UGCCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (1 == event.sensor.getType() && this.fragment.getActivity() != null) {
            // Only the x and y axes count, so g is the gravity component in the screen plane and z
            // is ignored.
            double g = Math.sqrt((event.values[0] * event.values[0]) + (event.values[1] * event.values[1]));
            // The clamps keep rounding from pushing cos outside acos's domain, e.g. 1.0000001
            // would yield NaN; if x and y are both 0, cos is NaN, passes the clamps and every
            // comparison below, and ends in the LEFT branch.
            double cos = event.values[1] / g;
            if (cos > 1.0d) {
                cos = 1.0d;
            }
            if (cos < -1.0d) {
                cos = -1.0d;
            }
            double rad = Math.acos(cos);
            // acos gives 0..π, and a negative x mirrors it to 2π − rad so the angle spans the full
            // circle; e.g. x = -1, y = 0 gives π/2, then 3π/2.
            if (event.values[0] < 0.0d) {
                rad = 6.283185307179586d - rad;
            }
            // getRotation() returns 0 to 3 quarter turns, each subtracted as π/2; e.g. rad 0.2
            // with rotation 1 gives -1.3708, wrapped below to 4.9124, which falls in LEFT.
            double displayRad = rad - (this.fragment.getActivity().getWindowManager().getDefaultDisplay().getRotation() * 1.5707963267948966d);
            // A negative result is wrapped back into 0..2π.
            if (displayRad < 0.0d) {
                displayRad += 6.283185307179586d;
            }
            // Bands: ≤π/4 or >7π/4 is UP, to 3π/4 is RIGHT, to 5π/4 is DOWN, else LEFT.
            if (!(displayRad <= 0.7853981633974483d) && !(displayRad > 5.497787143782138d)) {
                if (displayRad > 0.7853981633974483d && displayRad <= 2.356194490192345d) {
                    // Each branch writes the field only on a change, so repeated readings in one
                    // band do nothing; the effect is updated only when tracking is enabled and a
                    // proc exists, otherwise the value waits for FilterLoadTask's setOrientation
                    // call.
                    if (this.fragment.faceOrientation != CGEFaceTracker.FaceOrientation.Orientation_RIGHT) {
                        this.fragment.faceOrientation = CGEFaceTracker.FaceOrientation.Orientation_RIGHT;
                        if (this.fragment.trackingEnabled && this.fragment.cameraView != null && this.fragment.cameraView.getTrackingProc() != null) {
                            ((org.wysaid.effect.FaceTrackingEffect) this.fragment.cameraView.getTrackingProc()).setOrientation(this.fragment.faceOrientation);
                            return;
                        }
                        return;
                    }
                    return;
                } else if (displayRad > 2.356194490192345d && displayRad <= 3.9269908169872414d) {
                    if (this.fragment.faceOrientation != CGEFaceTracker.FaceOrientation.Orientation_DOWN) {
                        this.fragment.faceOrientation = CGEFaceTracker.FaceOrientation.Orientation_DOWN;
                        if (this.fragment.trackingEnabled && this.fragment.cameraView != null && this.fragment.cameraView.getTrackingProc() != null) {
                            ((org.wysaid.effect.FaceTrackingEffect) this.fragment.cameraView.getTrackingProc()).setOrientation(this.fragment.faceOrientation);
                            return;
                        }
                        return;
                    }
                    return;
                } else if (this.fragment.faceOrientation != CGEFaceTracker.FaceOrientation.Orientation_LEFT) {
                    this.fragment.faceOrientation = CGEFaceTracker.FaceOrientation.Orientation_LEFT;
                    if (this.fragment.trackingEnabled && this.fragment.cameraView != null && this.fragment.cameraView.getTrackingProc() != null) {
                        ((org.wysaid.effect.FaceTrackingEffect) this.fragment.cameraView.getTrackingProc()).setOrientation(this.fragment.faceOrientation);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            }
            if (this.fragment.faceOrientation != CGEFaceTracker.FaceOrientation.Orientation_UP) {
                this.fragment.faceOrientation = CGEFaceTracker.FaceOrientation.Orientation_UP;
                if (this.fragment.trackingEnabled && this.fragment.cameraView != null && this.fragment.cameraView.getTrackingProc() != null) {
                    ((org.wysaid.effect.FaceTrackingEffect) this.fragment.cameraView.getTrackingProc()).setOrientation(this.fragment.faceOrientation);
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored; only the reported values are used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
