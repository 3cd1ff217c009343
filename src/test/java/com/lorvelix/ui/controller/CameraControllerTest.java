package com.lorvelix.ui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.lorvelix.common.task.ResultCallback;
import com.lorvelix.ui.view.CameraFocusView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** J23: photos and clip-by-clip recording through CameraController on the camera view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraControllerTest {

    Activity activity;
    CameraRecordGLSurfaceView view;
    CameraController controller;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CameraRecordGLSurfaceView(activity, null);
        controller = new CameraController(view, new CameraFocusView(activity, null), false);
        final CountDownLatch created = new CountDownLatch(1);
        view.setOnCreateCallback(new CameraGLSurfaceView.b_2() {
            @Override
            public void a(boolean success) {
                created.countDown();
            }
        });
        view.onResume();
        assertTrue(created.await(10, TimeUnit.SECONDS));
        byte[] frame = new byte[CameraController.DEFAULT_WIDTH * CameraController.DEFAULT_HEIGHT * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        shadowOf(view.b().getCamera()).invokePreviewCallback(frame);
    }

    @Test
    public void takePictureSavesAJpegAndHandsBackItsPath() throws Exception {
        final AtomicReference<String> path = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        controller.takePicture(false, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                path.set(result);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        byte[] jpeg = Files.readAllBytes(new File(path.get()).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(saved);
        assertEquals(720, saved.getWidth());
    }

    @Test
    public void recordedClipIsExportedAsTheVideo() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);
        controller.recordingCallback = new CameraController.RecordingCallback() {
            @Override
            public void onStartResult(boolean result) {
                if (result) {
                    started.countDown();
                }
            }

            @Override
            public void onFinished() {
                finished.countDown();
            }

            @Override
            public void onCancelled() {
            }
        };
        controller.startRecording();
        assertTrue(started.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        controller.finishRecording();
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertEquals(1, controller.getClipCount());

        final AtomicReference<String> video = new AtomicReference<>();
        controller.exportVideo(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                video.set(result);
            }
        }, 0);
        assertTrue(new File(video.get()).exists());
    }

    @Test
    public void recordingWithoutTheMicrophonePermissionDoesNotStart() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        final boolean[] result = {true};
        controller.recordingCallback = new CameraController.RecordingCallback() {
            @Override
            public void onStartResult(boolean ok) {
                result[0] = ok;
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onCancelled() {
            }
        };
        controller.startRecording();
        assertFalse(result[0]);
        assertEquals(CameraController.RecordState.Edle, controller.state);
    }
}
