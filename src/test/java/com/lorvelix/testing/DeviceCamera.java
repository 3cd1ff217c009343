package com.lorvelix.testing;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Robolectric's camera, which also keeps the camera that the app opened last: the device whose preview frames a test
 * plays, as shadowOf(DeviceCamera.opened()).invokePreviewCallback(frame).
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {

    private static Camera opened;

    @Implementation
    protected static Camera open(int cameraId) {
        return opened = ShadowCamera.open(cameraId);
    }

    /** The camera that the app opened last. */
    public static Camera opened() {
        return opened;
    }
}
