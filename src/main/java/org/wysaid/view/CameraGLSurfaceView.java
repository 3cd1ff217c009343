package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.wysaid.d.ExtraRenderer;
import org.wysaid.log.Logger;
import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Camera preview filtered by a CGEFrameRenderer. The camera is opened on the calling thread in
 * onResume; its preview goes to a texture drawn on the GL thread, and its NV21 preview frames are
 * kept for pictures and for scan requests, which get the frame region as a bitmap.
 */
public class CameraGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {

    public static final String LOG_TAG = "wysaid_CameraView";

    /** Told, on the GL thread, whether the camera could be opened. */
    public interface OnCreateCallback {
        void onCreated(boolean success);
    }

    /** Told on the GL thread once the camera and the view's GL side are released. */
    public interface ReleaseCallback {
        void onReleased();
    }

    /** Gets the picture taken, filtered like the preview; null when there is no frame yet. */
    public interface TakePictureCallback {
        void onPictureTaken(Bitmap bmp);
    }

    /** Gets scan frames while it is not busy. */
    public interface ScanFrameCallback {
        void onScanFrame(Bitmap bmp);

        boolean isBusy();
    }

    /** The opened camera. */
    public class CameraInstance {
        final Camera camera;
        final int facing;
        final int orientation;

        CameraInstance(Camera camera, int facing, int orientation) {
            this.camera = camera;
            this.facing = facing;
            this.orientation = orientation;
        }

        /** Sets the focus mode when the camera supports it. */
        public void setFocusMode(String focusMode) {
            try {
                Camera.Parameters params = camera.getParameters();
                List<String> modes = params.getSupportedFocusModes();
                if (modes == null || modes.contains(focusMode)) {
                    params.setFocusMode(focusMode);
                    camera.setParameters(params);
                }
            } catch (RuntimeException e) {
                Logger.error(LOG_TAG, "setFocusMode: " + e.getMessage());
            }
        }
    }

    protected CameraInstance cameraInstance;
    protected boolean backCamera = true;
    protected int recordWidth = 640, recordHeight = 480;
    protected int pictureWidth = 720, pictureHeight = 1280;
    protected boolean pictureBigger;
    protected boolean fitFullView;
    protected int previewWidth, previewHeight;
    protected int viewWidth, viewHeight;

    protected CGEFrameRenderer frameRenderer;
    protected SurfaceTexture surfaceTexture;
    protected int cameraTexture;
    protected final float[] transformMatrix = new float[16];
    protected String filterConfig;
    protected float filterIntensity = 1.0f;
    protected CGEFaceTracker.TrackerProcessor trackingProc;
    protected boolean trackingSetup;
    protected ExtraRenderer extraRender;

    protected OnCreateCallback createCallback;
    protected byte[] lastFrame;
    private ScanFrameCallback scanCallback;
    private int scanWidth, scanHeight;
    private RectF scanRegion;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 8, 0);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** Chooses the back (true) or front camera for the next opening. */
    public void setBackCamera(boolean back) {
        backCamera = back;
    }

    /** Whether the back camera is chosen. */
    public boolean isBackCamera() {
        return backCamera;
    }

    /** The preview size wanted, as the camera gives it (landscape). */
    public void presetRecordingSize(int width, int height) {
        recordWidth = width;
        recordHeight = height;
    }

    public void setPictureSize(int width, int height, boolean isBigger) {
        pictureWidth = width;
        pictureHeight = height;
        pictureBigger = isBigger;
    }

    public void setFitFullView(boolean fit) {
        fitFullView = fit;
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        createCallback = callback;
    }

    /** The opened camera, or null while none is open. */
    public CameraInstance getCameraInstance() {
        return cameraInstance;
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        release(null);
        super.onPause();
    }

    protected void openCamera() {
        if (cameraInstance != null) {
            return;
        }
        int wanted = backCamera ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = wanted;
        info.orientation = 90;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                break;
            }
        }
        boolean ok;
        try {
            if (info.facing != wanted) {
                Camera.getCameraInfo(id, info);
            }
            Camera camera = Camera.open(id);
            cameraInstance = new CameraInstance(camera, info.facing, info.orientation);
            setupCamera(camera);
            ok = true;
        } catch (RuntimeException e) {
            Logger.error(LOG_TAG, "open camera failed: " + e.getMessage());
            if (cameraInstance != null) {
                cameraInstance.camera.release();
            }
            cameraInstance = null;
            ok = false;
        }
        final boolean success = ok;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (success && surfaceTexture != null) {
                    startPreviewTexture();
                }
                if (createCallback != null) {
                    createCallback.onCreated(success);
                }
            }
        });
    }

    private void setupCamera(Camera camera) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                if (s.width >= recordWidth && s.height >= recordHeight
                        && (best == null || s.width * s.height < best.width * best.height)) {
                    best = s;
                }
            }
        }
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
        } else {
            params.setPreviewSize(recordWidth, recordHeight);
        }
        List<String> focus = params.getSupportedFocusModes();
        if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(params);
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size != null && size.width > 0 ? size.width : recordWidth;
        previewHeight = size != null && size.height > 0 ? size.height : recordHeight;
        camera.setPreviewCallbackWithBuffer(this);
        camera.addCallbackBuffer(new byte[previewWidth * previewHeight * 3 / 2]);
        camera.startPreview();
    }

    /** Switches between the back and the front camera. */
    public void switchCamera() {
        backCamera = !backCamera;
        if (cameraInstance != null) {
            closeCamera();
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    releaseRenderer();
                }
            });
            openCamera();
        }
    }

    /** Ends a tap focus: the preview goes on with continuous focus. */
    public void resumeContinuousFocus() {
        if (cameraInstance != null) {
            try {
                cameraInstance.camera.cancelAutoFocus();
                cameraInstance.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                cameraInstance.camera.startPreview();
            } catch (RuntimeException e) {
                Logger.error(LOG_TAG, "resume preview: " + e.getMessage());
            }
        }
    }

    /** Sets the flash mode ("off", "torch", "auto", "on") when the camera supports it. */
    public boolean setFlashMode(String flashMode) {
        if (cameraInstance == null || flashMode == null) {
            return false;
        }
        try {
            Camera.Parameters params = cameraInstance.camera.getParameters();
            List<String> modes = params.getSupportedFlashModes();
            if (modes != null && !modes.contains(flashMode)) {
                return false;
            }
            params.setFlashMode(flashMode);
            cameraInstance.camera.setParameters(params);
            return true;
        } catch (RuntimeException e) {
            Logger.error(LOG_TAG, "setFlashMode: " + e.getMessage());
            return false;
        }
    }

    /** Focuses at (x, y), given as fractions of the view, then tells the callback. */
    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        if (cameraInstance == null) {
            return;
        }
        Camera camera = cameraInstance.camera;
        Camera.Parameters params = camera.getParameters();
        if (params.getMaxNumFocusAreas() > 0) {
            // Camera areas run from -1000 to 1000; the view is portrait, the sensor landscape.
            int cx = (int) (y * 2000 - 1000), cy = (int) ((1 - x) * 2000 - 1000);
            Rect area = new Rect(clamp(cx - 100), clamp(cy - 100), clamp(cx + 100), clamp(cy + 100));
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(area, 800));
            params.setFocusAreas(areas);
        }
        List<String> modes = params.getSupportedFocusModes();
        if (modes == null || modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(params);
        camera.autoFocus(callback);
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }

    public void setFilterWithConfig(final String config) {
        filterConfig = config;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (frameRenderer != null) {
                    frameRenderer.setFilterWithConfig(config);
                }
            }
        });
    }

    public void setFilterIntensity(final float intensity) {
        filterIntensity = intensity;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (frameRenderer != null) {
                    frameRenderer.setFilterIntensity(intensity);
                }
            }
        });
    }

    public CGEFaceTracker.TrackerProcessor getTrackingProc() {
        return trackingProc;
    }

    /** Replaces the tracking processor; the old one's data is cleared on the GL thread. */
    public void setTrackingProc(final CGEFaceTracker.TrackerProcessor proc) {
        final CGEFaceTracker.TrackerProcessor old = trackingProc;
        trackingProc = proc;
        trackingSetup = false;
        if (old != null && old != proc) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    old.clearData();
                }
            });
        }
    }

    /** Sets the renderer drawn over the preview, such as a puzzle video. */
    public void setExtraRender(ExtraRenderer render) {
        extraRender = render;
    }

    /**
     * Asks for scan frames: each preview frame, while the callback is not busy, gives it the
     * region (fractions of the view) scaled to width x height.
     */
    public void requestScanFrames(int width, int height, RectF region, ScanFrameCallback callback) {
        scanWidth = width;
        scanHeight = height;
        scanRegion = region;
        scanCallback = callback;
    }

    /**
     * Takes a picture from the current preview frame, filtered with the preview's filter and
     * scaled to the picture size. The callback gets it on the GL thread.
     */
    public void takePicture(final TakePictureCallback callback) {
        final byte[] frame = lastFrame;
        final CameraInstance cam = cameraInstance;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                if (frame != null && cam != null) {
                    bmp = frameToBitmap(frame, previewWidth, previewHeight, cam);
                    if (filterConfig != null) {
                        CGENativeLibrary.filterImage_MultipleEffectsWriteBack(bmp, filterConfig, filterIntensity);
                    }
                    bmp = scalePicture(bmp);
                }
                if (callback != null) {
                    callback.onPictureTaken(bmp);
                }
            }
        });
    }

    /** Scales to cover the picture size, or keeps the size when it is bigger and that is allowed. */
    private Bitmap scalePicture(Bitmap bmp) {
        if (bmp.getWidth() == pictureWidth && bmp.getHeight() == pictureHeight) {
            return bmp;
        }
        if (pictureBigger && bmp.getWidth() >= pictureWidth && bmp.getHeight() >= pictureHeight) {
            return bmp;
        }
        float s = Math.max(pictureWidth / (float) bmp.getWidth(), pictureHeight / (float) bmp.getHeight());
        int sw = Math.max(pictureWidth, Math.round(bmp.getWidth() * s));
        int sh = Math.max(pictureHeight, Math.round(bmp.getHeight() * s));
        Bitmap scaled = Bitmap.createScaledBitmap(bmp, sw, sh, true);
        if (scaled != bmp) {
            bmp.recycle();
        }
        Bitmap cropped = Bitmap.createBitmap(scaled, (sw - pictureWidth) / 2, (sh - pictureHeight) / 2, pictureWidth, pictureHeight);
        if (cropped != scaled) {
            scaled.recycle();
        }
        return cropped;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        lastFrame = data.clone();
        final ScanFrameCallback scan = scanCallback;
        if (scan != null && cameraInstance != null && !scan.isBusy()) {
            Bitmap frame = frameToBitmap(lastFrame, previewWidth, previewHeight, cameraInstance);
            RectF r = scanRegion != null ? scanRegion : new RectF(0, 0, 1, 1);
            int left = (int) (r.left * frame.getWidth()), top = (int) (r.top * frame.getHeight());
            int w = Math.max(1, (int) (r.width() * frame.getWidth())), h = Math.max(1, (int) (r.height() * frame.getHeight()));
            Bitmap region = Bitmap.createBitmap(frame, left, top, Math.min(w, frame.getWidth() - left), Math.min(h, frame.getHeight() - top));
            Bitmap result = Bitmap.createScaledBitmap(region, scanWidth > 0 ? scanWidth : region.getWidth(), scanHeight > 0 ? scanHeight : region.getHeight(), true);
            scan.onScanFrame(result);
        }
        camera.addCallbackBuffer(data);
    }

    /** Converts an NV21 frame to an upright bitmap, turned by the camera's orientation, mirrored for the front camera. */
    static Bitmap frameToBitmap(byte[] nv21, int width, int height, CameraInstance cam) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvRow = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = (nv21[j * width + i] & 0xff) - 16;
                if (y < 0) y = 0;
                int uvIndex = uvRow + (i & ~1);
                int v = uvIndex < nv21.length ? (nv21[uvIndex] & 0xff) - 128 : 0;
                int u = uvIndex + 1 < nv21.length ? (nv21[uvIndex + 1] & 0xff) - 128 : 0;
                int y1192 = 1192 * y;
                int r = clampColor(y1192 + 1634 * v);
                int g = clampColor(y1192 - 833 * v - 400 * u);
                int b = clampColor(y1192 + 2066 * u);
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix();
        m.postRotate(cam.orientation);
        if (cam.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            m.postScale(-1, 1);
        }
        if (m.isIdentity()) {
            return bmp;
        }
        Bitmap turned = Bitmap.createBitmap(bmp, 0, 0, width, height, m, true);
        if (turned != bmp) {
            bmp.recycle();
        }
        return turned;
    }

    private static int clampColor(int v) {
        v = v < 0 ? 0 : (v > 262143 ? 262143 : v);
        return (v >> 10) & 0xff;
    }

    /** Releases the camera and, on the GL thread, the renderer and tracking; then tells the callback. */
    public void release(final ReleaseCallback callback) {
        closeCamera();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseGL();
                if (callback != null) {
                    callback.onReleased();
                }
            }
        });
    }

    protected void closeCamera() {
        if (cameraInstance != null) {
            Camera camera = cameraInstance.camera;
            cameraInstance = null;
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
        }
        lastFrame = null;
    }

    protected void releaseGL() {
        releaseRenderer();
        if (extraRender != null) {
            extraRender.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /** Releases the renderer and the tracking set up on it; the next frame builds them again. */
    private void releaseRenderer() {
        if (trackingProc != null) {
            trackingProc.clearData();
            trackingSetup = false;
        }
        if (frameRenderer != null) {
            frameRenderer.release();
            frameRenderer = null;
        }
    }

    private void startPreviewTexture() {
        try {
            cameraInstance.camera.setPreviewTexture(surfaceTexture);
            cameraInstance.camera.startPreview();
        } catch (Exception e) {
            Logger.error(LOG_TAG, "setPreviewTexture: " + e.getMessage());
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        cameraTexture = tex[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        surfaceTexture = new SurfaceTexture(cameraTexture);
        surfaceTexture.setOnFrameAvailableListener(this);
        if (cameraInstance != null) {
            startPreviewTexture();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        final CameraInstance cam = cameraInstance;
        if (surfaceTexture == null || cam == null) {
            return;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);
        // The frame is portrait after turning the landscape preview.
        int w = previewHeight, h = previewWidth;
        if (frameRenderer == null) {
            frameRenderer = new CGEFrameRenderer();
            frameRenderer.init(previewWidth, previewHeight, w, h);
            frameRenderer.setSrcRotation((float) Math.toRadians(cam.orientation));
            if (cam.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frameRenderer.setSrcFlipScale(-1.0f, 1.0f);
            }
            frameRenderer.setFilterWithConfig(filterConfig);
            frameRenderer.setFilterIntensity(filterIntensity);
        }
        frameRenderer.update(cameraTexture, transformMatrix);
        frameRenderer.runProc();
        CGEFaceTracker.TrackerProcessor proc = trackingProc;
        if (proc != null) {
            if (!trackingSetup) {
                proc.setupProc(frameRenderer, w, h);
                trackingSetup = true;
            }
            proc.processTracking(frameRenderer);
            proc.drawProcResults();
        }
        if (extraRender != null) {
            extraRender.render(frameRenderer, w, h);
        }
        onFrameRendered(frameRenderer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Fitting the full view cuts what passes its edges; otherwise the whole frame shows.
        float scale = fitFullView ? Math.max(viewWidth / (float) w, viewHeight / (float) h)
                : Math.min(viewWidth / (float) w, viewHeight / (float) h);
        int dw = (int) (w * scale), dh = (int) (h * scale);
        frameRenderer.render((viewWidth - dw) / 2, (viewHeight - dh) / 2, dw, dh);
    }

    /** Called on the GL thread for each filtered frame, before it is shown. */
    protected void onFrameRendered(CGEFrameRenderer renderer) {
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        requestRender();
    }
}
