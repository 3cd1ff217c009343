package com.baidu.music.audiofp;

/**
 * The fingerprint of a recording: the hashes of its beginning and its end, made by the native library.
 */
public class AudioFPMD5 {
    public long beginmd5;
    public long endmd5;
}
