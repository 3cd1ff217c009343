package com.baidu.music.download;

import com.baidu.music.helper.ConfigurationHelper;

/**
 * Where downloads go and how their HTTP status reads.
 */
public class DownloadHelper {
    /** The folder downloads are saved in; setDirPath changes it for all later downloads. */
    public static String DEFAULT_DL_SUBDIR = ConfigurationHelper.getDefaultDownloadPath();

    public static void setDirPath(String path) {
        DEFAULT_DL_SUBDIR = path;
    }

    /** True for an HTTP status that ends a download as failed (4xx or 5xx). */
    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }
}
