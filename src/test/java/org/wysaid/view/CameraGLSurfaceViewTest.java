package org.wysaid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.lorvelix.testing.DeviceCamera;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The camera views with Robolectric's camera: scan frames, recording, and their error paths (UgcCameraTest takes a picture). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraGLSurfaceViewTest {

    static final int W = 1280, H = 720;

    Activity activity;
    CameraRecordGLSurfaceView view;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CameraRecordGLSurfaceView(activity, null);
        view.presetRecordingSize(W, H);
        view.setPictureSize(720, 1280, false);
        final CountDownLatch created = new CountDownLatch(1);
        final boolean[] ok = new boolean[1];
        view.setOnCreateCallback(new CameraGLSurfaceView.OnCreateCallback() {
            @Override
            public void onCreated(boolean success) {
                ok[0] = success;
                created.countDown();
            }
        });
        view.onResume();
        assertTrue(created.await(10, TimeUnit.SECONDS));
        assertTrue(ok[0]);
    }

    /** Sends an NV21 frame whose pixel (x, y) is black when dark says so, else white. */
    interface Pattern {
        boolean dark(int x, int y);
    }

    void sendFrame(Pattern p) {
        byte[] nv21 = new byte[W * H * 3 / 2];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                nv21[y * W + x] = (byte) (p.dark(x, y) ? 16 : 235);
            }
        }
        java.util.Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        shadowOf(DeviceCamera.opened()).invokePreviewCallback(nv21);
    }

    Bitmap takePicture() throws InterruptedException {
        final AtomicReference<Bitmap> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        view.takePicture(new CameraGLSurfaceView.TakePictureCallback() {
            @Override
            public void onPictureTaken(Bitmap bmp) {
                result.set(bmp);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void pictureWithoutFrameIsNull() throws Exception {
        assertNull(takePicture());
    }

    @Test
    public void scanGetsTheRegionOfEachFrameWhileNotBusy() throws Exception {
        final BitMatrix qr = new QRCodeWriter().encode("campus://user/42", BarcodeFormat.QR_CODE, 400, 400);
        final AtomicReference<Bitmap> got = new AtomicReference<>();
        final boolean[] busy = {false};
        view.requestScanFrames(256, 256, new RectF(0.14444444f, 0.3f, 0.85555553f, 0.7f), new CameraGLSurfaceView.ScanFrameCallback() {
            @Override
            public void onScanFrame(Bitmap bmp) {
                got.set(bmp);
            }

            @Override
            public boolean isBusy() {
                return busy[0];
            }
        });
        Pattern code = new Pattern() {
            @Override
            public boolean dark(int x, int y) {
                int qx = x - (W - 400) / 2, qy = y - (H - 400) / 2;
                return qx >= 0 && qy >= 0 && qx < 400 && qy < 400 && qr.get(qx, qy);
            }
        };
        sendFrame(code);
        Bitmap frame = got.get();
        assertEquals(256, frame.getWidth());
        assertEquals(256, frame.getHeight());
        int[] px = new int[256 * 256];
        frame.getPixels(px, 0, 256, 0, 0, 256, 256);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(256, 256, px)))).getText();
        assertEquals("campus://user/42", text);

        got.set(null);
        busy[0] = true;
        sendFrame(code);
        assertNull(got.get());
    }

    boolean startRecording(String path) throws InterruptedException {
        final boolean[] started = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        view.startRecording(path, new CameraRecordViewBase.StartRecordingCallback() {
            @Override
            public void onRecordingStarted(boolean ok) {
                started[0] = ok;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return started[0];
    }

    @Test
    public void recordingIsKeptWhenEndedWithCallbackAndDroppedWithout() throws Exception {
        File kept = File.createTempFile("clip", ".mp4");
        assertTrue(startRecording(kept.getPath()));
        assertTrue(view.getRecorder().isRecordingStarted());
        assertFalse("a second start while recording fails", startRecording(kept.getPath()));
        final CountDownLatch ended = new CountDownLatch(1);
        view.endRecording(new CameraRecordViewBase.EndRecordingCallback() {
            @Override
            public void onRecordingEnded() {
                ended.countDown();
            }
        });
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        assertTrue(kept.exists());

        File dropped = File.createTempFile("clip", ".mp4");
        assertTrue(startRecording(dropped.getPath()));
        view.endRecording(null);
        final CountDownLatch idle = new CountDownLatch(1);
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                idle.countDown();
            }
        });
        assertTrue(idle.await(10, TimeUnit.SECONDS));
        assertFalse(dropped.exists());
        assertFalse(view.getRecorder().isRecordingStarted());
    }

    @Test
    public void recordingNeedsAnOpenCamera() throws Exception {
        final CountDownLatch released = new CountDownLatch(1);
        view.release(new CameraGLSurfaceView.ReleaseCallback() {
            @Override
            public void onReleased() {
                released.countDown();
            }
        });
        assertTrue(released.await(10, TimeUnit.SECONDS));
        assertNull(view.getCameraInstance());
        assertFalse(startRecording(File.createTempFile("clip", ".mp4").getPath()));
    }

    @Test
    public void switchingCameraOpensTheOtherFacing() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        view.switchCamera();
        assertFalse(view.isBackCamera());
        assertNotNull(view.getCameraInstance());
        assertEquals(1, org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId());
    }
}
