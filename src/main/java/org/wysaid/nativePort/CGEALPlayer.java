/*
 * Wraps a native audio player that lives behind the handle in mNativeAddress. The constructor
 * creates it, and each public method forwards to the matching native call with that handle. Every
 * method first checks for a zero handle. If the handle is zero, it returns false, or for
 * setBreakFlag does nothing, which covers both a failed create and a player already released.
 * CGEALPlayerHelper drives it in the order init with an effect, loadWaveFromFile, setLoop, then
 * start, and builds a new object to change the effect. The static block loads the native library
 * before any native method can run.
 */
package org.wysaid.nativePort;

/*
Plays a wav file loaded with loadWaveFromFile.
 */
public class CGEALPlayer {

    /**
     * Effect codes passed unchanged to nativeSetup through init(int, boolean), and to
     * nativeSetAudioEffect.
     */
    public static final int AUDIO_EFFECT_GENERIC = 0;
    public static final int AUDIO_EFFECT_PADDED_CELL = 1;
    public static final int AUDIO_EFFECT_ROOM = 2;
    public static final int AUDIO_EFFECT_BATHROOM = 3;
    public static final int AUDIO_EFFECT_LIVING_ROOM = 4;
    public static final int AUDIO_EFFECT_STONE_ROOM = 5;
    public static final int AUDIO_EFFECT_AUDITORIUM = 6;
    public static final int AUDIO_EFFECT_CONCERT_HALL = 7;
    public static final int AUDIO_EFFECT_CAVE = 8;
    public static final int AUDIO_EFFECT_ARENA = 9;
    public static final int AUDIO_EFFECT_HANGAR = 10;
    public static final int AUDIO_EFFECT_CARPETED_HALLWAY = 11;
    public static final int AUDIO_EFFECT_HALLWAY = 12;
    public static final int AUDIO_EFFECT_STONE_CORRIDOR = 13;
    public static final int AUDIO_EFFECT_ALLEY = 14;
    public static final int AUDIO_EFFECT_FOREST = 15;
    public static final int AUDIO_EFFECT_CITY = 16;
    public static final int AUDIO_EFFECT_MOUNTAINS = 17;
    public static final int AUDIO_EFFECT_OUARRY = 18;
    public static final int AUDIO_EFFECT_PLAIN = 19;
    public static final int AUDIO_EFFECT_PARKING_LOT = 20;
    public static final int AUDIO_EFFECT_SEWER_PIPE = 21;
    public static final int AUDIO_EFFECT_UNDER_WATER = 22;
    public static final int AUDIO_EFFECT_DRUGGED = 23;
    public static final int AUDIO_EFFECT_DIZZY = 24;
    public static final int AUDIO_EFFECT_PSYCHOTIC = 25;

    public static final String TAG = "CGEALPlayer";

    static {
        // Loading happens when the class initialises, so the native methods are bound before the
        // constructor calls nativeCreate.
        NativeLibraryLoader.load();
    }

    /**
     * Load wave file.
     *
     * @return true if load successfully , otherwise return false
     */
    public boolean loadWaveFromFile(String filename) {
        if (mNativeAddress == 0) {
            return false;
        }
        return nativeLoadFile(mNativeAddress, filename);
    }

    /**
     * Init the native player.
     */
    public boolean init() {
        if (mNativeAddress == 0) {
            return false;
        }
        // No effect is passed here; the overload below takes the effect and a low-delay flag.
        return nativeInit(mNativeAddress);
    }

    /**
     * Init the native player with the given audio effect.
     */
    public boolean init(int audioEffect, boolean lowDelay) {
        if (mNativeAddress == 0) {
            return false;
        }
        return nativeSetup(mNativeAddress, audioEffect, lowDelay);
    }

    /**
     * Set audioEffect.
     */
    public boolean setAudioEffect(int audioEffect) {
        if (mNativeAddress == 0) {
            return false;
        }
        return nativeSetAudioEffect(mNativeAddress, audioEffect);
    }

    /**
     * Set loop.
     */
    public boolean setLoop(boolean loop) {
        if (mNativeAddress == 0) {
            return false;
        }
        return nativeSetLoop(mNativeAddress, loop);
    }

    /**
     * Play the audio.
     *
     * @return true if start playing successfully , otherwise return false
     */
    public boolean start() {
        if (mNativeAddress == 0) {
            return false;
        }
        // CGEALPlayerHelper calls this on its own thread and reports completion once it returns.
        return nativeStart(mNativeAddress);
    }

    /**
     * Pause playing.
     */
    public boolean pause() {
        if (mNativeAddress == 0) {
            return false;
        }
        return nativePause(mNativeAddress);
    }

    /**
     * Stop playing .
     */
    public boolean stop() {
        if (mNativeAddress == 0) {
            return false;
        }
        return nativeStop(mNativeAddress);
    }

    /**
     * Set the break flag of the native player.
     */
    public void setBreakFlag(boolean breakFlag) {
        // Unlike the other calls this one reports nothing, so a zero handle is silently ignored.
        if (mNativeAddress != 0) {
            nativeSetBreakFlag(mNativeAddress, breakFlag);
        }
    }

    /**
     * Resume playing.
     */
    public boolean resume() {
        if (mNativeAddress == 0) {
            return false;
        }
        return nativeResume(mNativeAddress);
    }

    /**
     * Release all resources;
     */
    public boolean release() {
        if (mNativeAddress == 0) {
            return false;
        }

        // The handle is cleared even when the native release reports failure. A second release
        // therefore returns false without reaching native code again.
        boolean ret = nativeRelease(mNativeAddress);
        mNativeAddress = 0;
        return ret;
    }

    public CGEALPlayer() {
        // A zero result leaves an object on which every call returns false.
        mNativeAddress = nativeCreate();
    }

    /**
     * Native handle. It is zero after a failed create or after release.
     */
    protected long mNativeAddress;

    protected native long nativeCreate();

    protected native boolean nativeLoadFile(long nativeAddress, String filename);

    protected native boolean nativeInit(long nativeAddress);

    protected native boolean nativeSetup(long nativeAddress, int audioEffect, boolean lowDelay);

    protected native boolean nativeSetAudioEffect(long nativeAddress, int audioEffect);

    protected native boolean nativeSetLoop(long nativeAddress, boolean loop);

    protected native boolean nativeStart(long nativeAddress);

    protected native boolean nativePause(long nativeAddress);

    protected native boolean nativeStop(long nativeAddress);

    protected native boolean nativeResume(long nativeAddress);

    protected native boolean nativeRelease(long nativeAddress);

    protected native boolean nativeSetBreakFlag(long nativeAddress, boolean breakFlag);
}
