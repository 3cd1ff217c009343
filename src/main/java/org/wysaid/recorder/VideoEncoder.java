package org.wysaid.recorder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.wysaid.recorder.MovieRecorder.EncoderConfig;
import org.wysaid.render.FrameDrawer;

/**
 * Encodes the recorded texture into H.264 through the encoder's input surface, drawn with a GL
 * context shared with the recording view's. Its calls come from the view's GL thread.
 */
public class VideoEncoder {

    public interface PrepareCallback {
        void onPrepared(boolean res);
    }

    public interface StopCallback {
        void onStopped();
    }

    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private final Muxer muxer;
    private final PrepareCallback prepareCallback;
    private final StopCallback stopCallback;
    private MediaCodec codec;
    private Surface inputSurface;
    private EGL10 egl;
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface surface;
    private FrameDrawer drawer;
    private int texture;
    private int trackIndex = -1;
    private boolean recording;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public VideoEncoder(Muxer muxer, PrepareCallback prepareCallback, StopCallback stopCallback) {
        this.muxer = muxer;
        this.prepareCallback = prepareCallback;
        this.stopCallback = stopCallback;
    }

    public void startRecording(EncoderConfig config) {
        boolean ok = false;
        codec = null;
        inputSurface = null;
        context = null;
        surface = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", config.width, config.height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType("video/avc");
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = codec.createInputSurface();
            codec.start();
            ok = setupEGL(config.eglContext);
            recording = ok;
        } catch (Exception e) {
            Log.e(MovieRecorder.TAG_MOVIE_RECORDER, "video encoder: " + e);
        }
        if (!ok) {
            releasePartial();
        }
        if (prepareCallback != null) {
            prepareCallback.onPrepared(ok);
        }
    }

    private void releasePartial() {
        try {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (RuntimeException e) {
                    Log.e(MovieRecorder.TAG_MOVIE_RECORDER, "video encoder stop: " + e);
                }
                codec.release();
                codec = null;
            }
            if (egl != null && surface != null && surface != EGL10.EGL_NO_SURFACE) {
                egl.eglDestroySurface(display, surface);
            }
            surface = null;
            if (egl != null && context != null && context != EGL10.EGL_NO_CONTEXT) {
                egl.eglDestroyContext(display, context);
            }
            context = null;
            if (inputSurface != null) {
                inputSurface.release();
                inputSurface = null;
            }
        } catch (RuntimeException e) {
            Log.e(MovieRecorder.TAG_MOVIE_RECORDER, "video encoder release: " + e);
        }
    }

    private boolean setupEGL(EGLContext shared) {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        egl.eglChooseConfig(display, new int[]{EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, 4, EGL_RECORDABLE_ANDROID, 1, EGL10.EGL_NONE}, configs, 1, count);
        if (count[0] == 0) {
            return false;
        }
        context = egl.eglCreateContext(display, configs[0], shared, new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        surface = egl.eglCreateWindowSurface(display, configs[0], inputSurface, new int[]{EGL10.EGL_NONE});
        return context != null && surface != null;
    }

    public void updateFrame(int textureId) {
        texture = textureId;
    }

    /** Draws the texture into the encoder and writes what it has encoded. */
    public void frameAvailable(long timestampNanos) {
        if (!recording) {
            return;
        }
        EGLDisplay prevDisplay = egl.eglGetCurrentDisplay();
        EGLContext prevContext = egl.eglGetCurrentContext();
        EGLSurface prevDraw = egl.eglGetCurrentSurface(EGL10.EGL_DRAW);
        EGLSurface prevRead = egl.eglGetCurrentSurface(EGL10.EGL_READ);
        egl.eglMakeCurrent(display, surface, surface, context);
        if (drawer == null) {
            drawer = FrameDrawer.create(false);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (drawer != null && texture != 0) {
            drawer.draw(texture);
        }
        egl.eglSwapBuffers(display, surface);
        egl.eglMakeCurrent(prevDisplay, prevDraw, prevRead, prevContext);
        drain(false);
    }

    private void drain(boolean endOfStream) {
        if (endOfStream) {
            codec.signalEndOfInputStream();
        }
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, endOfStream ? 10000 : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = muxer.addTrack(0, codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size > 0 && trackIndex >= 0 && muxer.isStarted() && data != null) {
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (!endOfStream) {
                return;
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            drain(true);
        } catch (RuntimeException e) {
            Log.e(MovieRecorder.TAG_MOVIE_RECORDER, "video encoder stop: " + e);
        }
        codec.stop();
        codec.release();
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        inputSurface.release();
        if (stopCallback != null) {
            stopCallback.onStopped();
        }
    }
}
