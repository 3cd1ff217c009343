/*
 * Drives native video processing: a constructor selects software or hardware mode, init binds
 * source and destination paths with encoding settings, and filters, blenders and timed overlay
 * actions are added before generateVideo runs the native job. Hardware mode also owns a
 * MovieRecorder, a direct audio buffer registered with the native handle, and a wave file writer.
 * The public hooks updateProgress, encodeVideoFrame and encodeAudioFrame forward progress,
 * textures and audio byte counts to the callback, recorder and writer, skipping work when the
 * target is absent. release closes the writer and frees the handle.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

import org.wysaid.recorder.MovieRecorder;
import org.wysaid.recorder.WaveWriter;

public class CGEVideoUtils {
    private static final String TAG = "wysaid_CGEVideoUtils";
    public static final int FF_VIDEO_UTILS = 0;
    public static final int HW_VIDEO_UTILS = 1;

    private long mNativeAddr;
    private MovieRecorder mMovieRecorder;
    /**
     * Direct buffer registered with the native handle in hardware mode; encodeAudioFrame reads its
     * first readed bytes.
     */
    private ByteBuffer mAudioFrameBuffer;

    private UpdateProgressCallback mUpdateProgressCallback;

    private WaveWriter mWaveWriter;

    public interface UpdateProgressCallback {
        void updateProgress(float progress);
    }

    private native long nativeCreateHandler();
    private native long nativeCreateHandlerByType(int type);
    private native boolean nativeInit(long handler, String srcPath, String dstPath, int bitRate, int fps, int quality, boolean audio, int audioChannelCount, boolean fullRange);
    private native boolean nativeSetFilter(long handler, String config, float intensity);
    private native boolean nativeSetMute(long handler, boolean mute);
    private native boolean nativeAddBlender(long handler, Bitmap image, int mode, float strength);
    private native boolean nativeAddAction(long handler, Bitmap image, float strength, long startTime, long during, long timeGap);
    private native Bitmap nativeGenerateVideo(long handler, boolean forceGenerate);
    private native void nativeRelease(long handler);
    private native boolean nativeSetAudioBuffer(long handler, ByteBuffer buffer, int size);

    public void setUpdateProgressCallback(UpdateProgressCallback callback) {
        mUpdateProgressCallback = callback;
    }

    /*
    * @functionType : FF_VIDEO_UTILS or HW_VIDEO_UTILS
    * */
    public CGEVideoUtils() {
        init(FF_VIDEO_UTILS, null);
    }

    public CGEVideoUtils(UpdateProgressCallback callback) {
        init(FF_VIDEO_UTILS, callback);
    }

    public CGEVideoUtils(int functionType, UpdateProgressCallback callback) {
        init(functionType, callback);
    }

    private void init(int functionType, UpdateProgressCallback callback) {
        mUpdateProgressCallback = callback;
        // Any value other than HW_VIDEO_UTILS gets no recorder, audio buffer or wave writer, so
        // encodeVideoFrame and encodeAudioFrame then do nothing and initHWEncoder cannot be used.
        mNativeAddr = nativeCreateHandlerByType(functionType);

        if(functionType == HW_VIDEO_UTILS) {
            mMovieRecorder = new MovieRecorder(true, false);

            int minBufferSize = 2048;

            Log.d(TAG, "init: min buffer size = " + minBufferSize);
            // Direct allocation in native byte order lets the native side share this memory; the
            // same size is passed to setAudioBuffer.
            mAudioFrameBuffer = ByteBuffer.allocateDirect(minBufferSize).order(ByteOrder.nativeOrder());
            setAudioBuffer(mAudioFrameBuffer, minBufferSize);

            mWaveWriter = new WaveWriter("/sdcard/VideoUtils_audio.wav", 30000, 48000, 1, 2);
        }
    }

    public boolean init(String srcPath, String dstPath, int bitRate, int fps, int quality, boolean iframeOnly, int audioChannelCount, boolean fullRange) {
        return nativeInit(mNativeAddr, srcPath, dstPath, bitRate, fps, quality, iframeOnly, audioChannelCount, fullRange);
    }

    public boolean init(String srcPath, String dstPath) {
        // Fills bitRate 1650000, fps 30, quality 30, no audio, one audio channel and no full
        // range, following nativeInit's parameter order.
        return nativeInit(mNativeAddr, srcPath, dstPath, 1650000, 30, 30, false, 1, false);
    }

    public boolean setFilter(String filterConfig, float cgeFilterIntensity) {
        return nativeSetFilter(mNativeAddr, filterConfig, cgeFilterIntensity);
    }

    public void setMute(boolean mute) {
        nativeSetMute(mNativeAddr, mute);
    }

    //@mode : see org.wysaid.nativePort.CGENativeLibrary.TextureBlendMode
    public boolean addBlender(Bitmap image, CGENativeLibrary.TextureBlendMode mode, float strength) {
        // A null mode is sent as 0, the same value as the first constant of TextureBlendMode.
        return nativeAddBlender(mNativeAddr, image, mode == null ? 0 : mode.ordinal(), strength);
    }

    public boolean addAction(Bitmap overlayImg, float imgRatio, long startTime, long during, long timeGap) {
        return nativeAddAction(mNativeAddr, overlayImg, imgRatio, startTime, during, timeGap);
    }

    public Bitmap generateVideo(boolean byPassAudio) {
        // The recorder starts only after initHWEncoder has configured it; otherwise generation
        // runs without it.
        if(mMovieRecorder != null && mMovieRecorder.isConfigured()) {
            mMovieRecorder.startRecording();
        }
        Bitmap ret = nativeGenerateVideo(mNativeAddr, byPassAudio);

        // Closing after generation finishes the wave file; the overload without arguments leaves
        // it open.
        if(mWaveWriter != null) {
            mWaveWriter.close();
        }

        return ret;
    }

    public Bitmap generateVideo() {
        if(mMovieRecorder != null && mMovieRecorder.isConfigured()) {
            mMovieRecorder.startRecording();
        }
        return nativeGenerateVideo(mNativeAddr, false);
    }

    public void updateProgress(float progress) {
        if(mUpdateProgressCallback != null) {
            mUpdateProgressCallback.updateProgress(progress);
        }
    }

    public void initHWEncoder(String outputFile, int width, int height, int bitRate, int frameRate, int iframeOnly, int audioBitRate) {
        EGL10 egl = (EGL10)EGLContext.getEGL();
        // Captures the EGL context current on the calling thread, so this must run where a GL
        // context is current, and only in hardware mode because mMovieRecorder is null otherwise.
        mMovieRecorder.configure(new MovieRecorder.EncoderConfig(outputFile, egl.eglGetCurrentContext(), width, height, bitRate, frameRate, iframeOnly, audioBitRate));
    }

    public void stopHWRecording() {
        if(mMovieRecorder != null) {
            mMovieRecorder.stopRecording();
        }
    }

    public void encodeVideoFrame(int textureID, int timeMS) {
        // Frames are dropped silently unless the recorder is recording, which generateVideo
        // starts.
        if(mMovieRecorder != null && mMovieRecorder.isRecording()) {
            mMovieRecorder.updateVideoFrame(textureID, timeMS);
        }
    }

    public void encodeAudioFrame(int readed, int timeMS) {

        if(mMovieRecorder != null && mMovieRecorder.isRecording() && mAudioFrameBuffer != null) {
            mMovieRecorder.encodeAudio(mAudioFrameBuffer, readed, timeMS);
        }

        // The same bytes are mirrored to the wave file while it is open; an IOException is printed
        // and that frame is skipped.
        if(mWaveWriter != null && mWaveWriter.isOpen()) {
            try {
                mWaveWriter.write(mAudioFrameBuffer.array(), 0, readed);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean setAudioBuffer(ByteBuffer buffer, int bufferSize) {
        return nativeSetAudioBuffer(mNativeAddr, buffer, bufferSize);
    }

    public void release() {
        // The writer is closed here too, covering the generateVideo overload that leaves it open.
        if(mWaveWriter != null) {
            mWaveWriter.close();
        }
        nativeRelease(mNativeAddr);
    }

    static {
        NativeLibraryLoader.load();
    }

}
