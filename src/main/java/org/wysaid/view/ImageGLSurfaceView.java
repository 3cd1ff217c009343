package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.wysaid.nativePort.CGEImageHandler;

/**
 * Shows one image filtered by a CGEImageHandler. The handler's work runs on the GL thread, in
 * the order the calls were made.
 */
public class ImageGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /** Told once the surface is created. */
    public interface OnSurfaceCreatedCallback {
        void onSurfaceCreated();
    }

    /** Gets the filtered image, or null when there is none. */
    public interface ResultBitmapCallback {
        void onResultBitmap(Bitmap bmp);
    }

    protected final CGEImageHandler imageHandler = new CGEImageHandler();
    protected OnSurfaceCreatedCallback surfaceCreatedCallback;
    protected int viewWidth, viewHeight;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 8, 0);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public CGEImageHandler getImageHandler() {
        return imageHandler;
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    public void setImageBitmap(final Bitmap bmp) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                imageHandler.initWithBitmap(bmp);
                requestRender();
            }
        });
    }

    public void setFilterWithConfig(final String config) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                imageHandler.setFilterWithConfig(config);
                requestRender();
            }
        });
    }

    public void setFilterIntensity(final float intensity) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                imageHandler.setFilterIntensity(intensity);
                requestRender();
            }
        });
    }

    /** Gets the filtered image on the GL thread. */
    public void getResultBitmap(final ResultBitmapCallback callback) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                callback.onResultBitmap(imageHandler.getResultBitmap());
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        if (surfaceCreatedCallback != null) {
            surfaceCreatedCallback.onSurfaceCreated();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        imageHandler.drawResult();
    }
}
