/*
 * Owns one native audio playback object created when the instance is built; play sends 16-bit
 * samples with their sample rate, and the other calls toggle looping, reverb and room type on the
 * same handle until release frees it and zeroes the address.
 */
package org.wysaid.nativePort;

import java.nio.ShortBuffer;

public class CGEOpenALPlayback {

    /**
     * Field initializers run during construction, after the static block has loaded the native
     * library.
     */
    protected long mNativeAddress = nativeCreatePlayback();

    protected native long nativeCreatePlayback();
    protected native void nativeRelease(long handler);
    protected native int nativePlay(long handler, ShortBuffer buffer, int sampleRate);
    protected native void nativeEnableReverb(long handler, boolean enable);
    protected native void nativeSetReverbIntensity(long handler, float intensity);
    protected native boolean nativeIsPlaying(long handler);
    protected native void nativeSetLoop(long handler, boolean loop);
    protected native boolean nativeSetRoomType(long handler, int roomType);

    /**
     * Values for setAudioEffectType, forwarded unchanged to nativeSetRoomType, whose boolean
     * result is returned.
     */
    public static final int AUDIO_EFFECT_NONE = 0;
    public static final int AUDIO_EFFECT_SMALLROOM = 1;
    public static final int AUDIO_EFFECT_MEDIUMROOM = 2;
    public static final int AUDIO_EFFECT_LARGEGROOM = 3;
    public static final int AUDIO_EFFECT_MEDIUMHALL = 4;
    public static final int AUDIO_EFFECT_LARGEHALL = 5;
    public static final int AUDIO_EFFECT_PLATE = 6;

    public void release() {
        if(mNativeAddress != 0) {
            nativeRelease(mNativeAddress);
            // Zeroing makes a repeated release skip the native call.
            mNativeAddress = 0;
        }
    }

    public int play(ShortBuffer audioData, int sampleRate) {
        return nativePlay(mNativeAddress, audioData, sampleRate);
    }

    public void enableReverb(boolean enable) {
        nativeEnableReverb(mNativeAddress, enable);
    }

    public void setReverbIntensity(float intensity) {
        nativeSetReverbIntensity(mNativeAddress, intensity);
    }

    public boolean setAudioEffectType(int type) {
        return nativeSetRoomType(mNativeAddress, type);
    }

    public boolean isPlaying() {
        return nativeIsPlaying(mNativeAddress);
    }

    public void setLoop(boolean loop) {
        nativeSetLoop(mNativeAddress, loop);
    }

    /**
     * Static native functions not tied to any playback handle.
     */
    public static native void nativeInitExtendFunctions();
    public static native void nativeTestFunc();

    static {
        NativeLibraryLoader.load();
    }

}
