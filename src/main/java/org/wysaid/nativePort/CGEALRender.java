/*
 * Wraps a native audio renderer behind the handle in mNativeAddress, and every public call returns
 * false when the handle is zero. The documented flow is to load a wav clip, set up an effect,
 * prepare with startRender, then write the processed audio with save2File. save2File also reports
 * its result to the Callback. The static block loads the native library before any native call.
 */
package org.wysaid.nativePort;

import java.nio.ShortBuffer;

import org.wysaid.log.Logger;

public class CGEALRender {
    /**
     * Effect codes for setup, passed to nativeSetup as given.
     */
    public final static int AUDIO_EFFECT_NONE = 0;
    public final static int AUDIO_EFFECT_SMALLROOM = 1;
    public final static int AUDIO_EFFECT_MEDIUMROOM = 2;
    public final static int AUDIO_EFFECT_LARGEGROOM = 3;
    public final static int AUDIO_EFFECT_MEDIUMHALL = 4;
    public final static int AUDIO_EFFECT_LARGEHALL = 5;
    public final static int AUDIO_EFFECT_PLATE = 6;

    //Type给予播放和保存到文件

    public final static int TYPE_PLAY = 0;
    public final static int TYPE_SAVE2FILE = 1;

    public static final String TAG = "CGEALRender";


    public interface Callback {
        public void onCompletion(CGEALRender obj, boolean status);
    }

    static {
        NativeLibraryLoader.load();
    }

    public CGEALRender() {
        mNativeAddress = nativeCreate();
    }

    public CGEALRender(Callback callback) {
        // Chains to the plain constructor, so the native object exists before the callback is
        // stored.
        this();
        mCallback = callback;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 读取Wav文件, 用来作为audioClip
     *
     * @return 是否成功
     */
    public boolean loadWaveFromFile(String filename) {
        if (mNativeAddress == 0) {
            return false;
        }

        return nativeLoadFile(mNativeAddress, filename);
    }

    /**
     * 初始化, 需要音效在此指定.
     */
    public boolean setup(int audioEffect) {
        if (mNativeAddress == 0) {
            return false;
        }

        return nativeSetup(mNativeAddress, audioEffect);
    }

    /**
     * 给播放前准备的函数, 设置audioClip,
     */
    public boolean startRender(String audioClipPath) {
        if (mNativeAddress == 0) {
            return false;
        }

        return nativeStartRender(mNativeAddress, audioClipPath);
    }

    /**
     * 保存音效处理之后的pcm到wav.
     */
    public boolean save2File(String filename) {
        if (mNativeAddress == 0) {
            return false;
        }

        boolean status = nativeSave2File(mNativeAddress, filename);
        Logger.debug(TAG, "save2File: " + status);
        // The callback runs on the caller's thread before save2File returns, for success and
        // failure alike.
        if (mCallback != null) {
            mCallback.onCompletion(this, status);
        }
        return status;
    }

    /**
     * 释放
     */
    public boolean release() {
        if (mNativeAddress == 0) {
            return false;
        }

        return nativeRelease(mNativeAddress);
    }

    /**
     * Zero when nativeCreate returned no object; every public method checks it first.
     */
    protected long mNativeAddress;

    protected Callback mCallback;

    protected native long nativeCreate();

    protected native boolean nativeLoadFile(long nativeAddress, String filename);

    protected native boolean nativeSetup(long nativeAddress, int audioEffect);

    protected native boolean nativeStartRender(long nativeAddress, String audioClipPath);

    protected native boolean nativeSave2File(long nativeAddress, String filename);

    protected native boolean nativeRelease(long nativeAddress);

    protected native boolean nativeGetRenderedData(long nativeAddress, ShortBuffer buffer, int mode);
}
