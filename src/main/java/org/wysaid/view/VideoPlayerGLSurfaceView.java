package org.wysaid.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.wysaid.log.Logger;
import org.wysaid.nativePort.CGEFrameRenderer;

/**
 * Plays a video through a MediaPlayer whose frames go into a texture, filtered by a
 * CGEFrameRenderer on the GL thread. The player lives on the calling thread, so it plays and
 * reports to its listeners whether or not the surface has been created yet.
 */
public class VideoPlayerGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    public static final String LOG_TAG = "wysaid_VideoPlayer";

    /** Told once the view's GL thread runs; a video is loaded from there. */
    public interface OnCreateCallback {
        void onGLViewCreated();
    }

    public interface PlayCompletionCallback {
        boolean playFailed(MediaPlayer mp, int what, int extra);

        void playComplete(MediaPlayer mp);
    }

    public interface PlayPreparedCallback {
        void playPrepared(MediaPlayer mp);
    }

    protected MediaPlayer player;
    protected Uri videoUri;
    protected SurfaceTexture surfaceTexture;
    protected Surface surface;
    protected int videoTexture;
    protected CGEFrameRenderer frameRenderer;
    protected String filterConfig;
    protected boolean fitFullView;
    protected int viewWidth, viewHeight;
    protected int videoWidth, videoHeight;
    private int rendererWidth, rendererHeight;
    protected final float[] transformMatrix = new float[16];

    private long fpsStart;
    private int fpsFrames;
    private float fpsSum;
    private int fpsCount;

    public VideoPlayerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 8, 0);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setOnCreateCallback(final OnCreateCallback callback) {
        if (callback != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    callback.onGLViewCreated();
                }
            });
        }
    }

    public void setFitFullView(boolean fit) {
        fitFullView = fit;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setVideoUri(Uri uri, final PlayPreparedCallback prepared, final PlayCompletionCallback completion) {
        openVideo(uri, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (prepared != null) {
                    prepared.playPrepared(mp);
                } else {
                    mp.start();
                }
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completion != null) {
                    completion.playComplete(mp);
                }
            }
        }, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return completion != null && completion.playFailed(mp, what, extra);
            }
        }, null);
    }

    /**
     * Replaces the player with one for uri and prepares it asynchronously. A source that can't be
     * opened goes to the error listener with MEDIA_ERROR_UNKNOWN.
     */
    protected boolean openVideo(Uri uri, MediaPlayer.OnPreparedListener onPrepared, MediaPlayer.OnCompletionListener onCompletion,
                                MediaPlayer.OnErrorListener onError, MediaPlayer.OnInfoListener onInfo) {
        releasePlayer();
        videoUri = uri;
        if (uri == null) {
            return false;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(getContext(), uri);
            player.setOnPreparedListener(onPrepared);
            player.setOnCompletionListener(onCompletion);
            player.setOnErrorListener(onError);
            player.setOnInfoListener(onInfo);
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    videoWidth = width;
                    videoHeight = height;
                }
            });
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
            return true;
        } catch (Exception e) {
            Logger.error(LOG_TAG, "open video failed: " + uri + " " + e);
            MediaPlayer failed = player;
            player = null;
            failed.release();
            if (onError != null) {
                onError.onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return false;
        }
    }

    public void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not prepared yet
            }
            player.release();
            player = null;
        }
    }

    public void setFilterWithConfig(final String config) {
        filterConfig = config;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (frameRenderer != null) {
                    frameRenderer.setFilterWithConfig(filterConfig);
                }
            }
        });
    }


    /** Frames per second averaged over the one-second windows drawn so far. */
    public float getAverageFPS() {
        return fpsCount == 0 ? 0 : fpsSum / fpsCount;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        videoTexture = tex[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        surfaceTexture = new SurfaceTexture(videoTexture);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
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
        if (surfaceTexture == null) {
            return;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);
        if (frameRenderer != null && videoWidth > 0 && videoHeight > 0
                && (rendererWidth != videoWidth || rendererHeight != videoHeight)) {
            frameRenderer.release();
            frameRenderer = null;
        }
        if (frameRenderer == null && videoWidth > 0 && videoHeight > 0) {
            frameRenderer = new CGEFrameRenderer();
            rendererWidth = videoWidth;
            rendererHeight = videoHeight;
            frameRenderer.init(videoWidth, videoHeight, videoWidth, videoHeight);
            frameRenderer.setFilterWithConfig(filterConfig);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (frameRenderer != null) {
            frameRenderer.update(videoTexture, transformMatrix);
            frameRenderer.runProc();
            drawRendered(frameRenderer);
        }
        countFrame();
    }

    /** Draws the renderer's result into the view, filling it or keeping the video's aspect. */
    protected void drawRendered(CGEFrameRenderer renderer) {
        if (fitFullView || videoWidth == 0 || videoHeight == 0) {
            renderer.render(0, 0, viewWidth, viewHeight);
            return;
        }
        float scale = Math.min(viewWidth / (float) videoWidth, viewHeight / (float) videoHeight);
        int w = (int) (videoWidth * scale), h = (int) (videoHeight * scale);
        renderer.render((viewWidth - w) / 2, (viewHeight - h) / 2, w, h);
    }

    private void countFrame() {
        long now = System.currentTimeMillis();
        if (fpsStart == 0) {
            fpsStart = now;
        }
        fpsFrames++;
        if (now - fpsStart >= 1000) {
            fpsSum += fpsFrames * 1000f / (now - fpsStart);
            fpsCount++;
            fpsStart = now;
            fpsFrames = 0;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        requestRender();
    }

    /** Releases the GL side; the player stays for the caller to release. */
    protected void releaseGL() {
        if (frameRenderer != null) {
            frameRenderer.release();
            frameRenderer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void onPause() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseGL();
            }
        });
        super.onPause();
    }
}
