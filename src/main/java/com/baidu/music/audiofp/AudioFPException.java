package com.baidu.music.audiofp;

/**
 * A failure of audio fingerprinting, with its code (1: the file can't be read, 255: internal error).
 */
public class AudioFPException extends Exception {
    private final int mCode;

    public AudioFPException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
