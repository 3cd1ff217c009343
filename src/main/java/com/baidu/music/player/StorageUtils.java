package com.baidu.music.player;

/**
 * The best quality the user has played ("lossless" or a bitrate), kept for the running app.
 */
public class StorageUtils {
    private static String sBestPlayQuality;

    public static void setBestPlayQuality(String quality) {
        sBestPlayQuality = quality;
    }
}
