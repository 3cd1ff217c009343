package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.testing.DeviceCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** The capture camera takes a picture from the preview, turned upright, and hands it back as a file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UgcCameraTest extends ScreenTestBase {

    @Test
    public void tapTakesAPictureAndReturnsItsFile() throws Exception {
        signIn("photographer");
        Intent start = new Intent().putExtra("mode", 4).putExtra("video_enable", false);
        final UGCCameraActivity camera = Robolectric.buildActivity(UGCCameraActivity.class, start).setup().get();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return camera.cameraView.getCameraInstance() != null && camera.flashMode != null;
            }
        });
        Camera device = DeviceCamera.opened();
        Camera.Size size = device.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // the left half of the sensor's frame black, the right white: the back camera turns the left to the top
        for (int y = 0; y < size.height; y++) {
            Arrays.fill(frame, y * size.width, y * size.width + size.width / 2, (byte) 16);
            Arrays.fill(frame, y * size.width + size.width / 2, (y + 1) * size.width, (byte) 235);
        }
        shadowOf(device).invokePreviewCallback(frame);

        tap(camera.takeButtonFront);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return camera.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(0, result.getByteExtra("data_type", (byte) -1));
        Bitmap picture = BitmapFactory.decodeFile(result.getStringExtra("path"));
        assertEquals(720, picture.getWidth());
        assertEquals(1280, picture.getHeight());
        assertTrue(Color.red(picture.getPixel(360, 100)) < 40);
        assertTrue(Color.red(picture.getPixel(360, 1180)) > 215);
    }

    static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
