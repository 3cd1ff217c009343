package com.baidu.music.helper;

import android.os.Environment;

import java.io.File;

/**
 * The SDK's default folders on external storage: baidu/music/download and baidu/music/lyric.
 */
public class ConfigurationHelper {

    private static String dir(String name) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "baidu"
                + File.separator + "music" + File.separator + name;
    }

    public static String getDefaultDownloadPath() {
        return dir("download");
    }

    public static String getDefaultLyricPath() {
        return dir("lyric");
    }
}
