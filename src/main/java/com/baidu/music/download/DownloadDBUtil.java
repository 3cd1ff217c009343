package com.baidu.music.download;

/**
 * Status lists of the download table, written to be joined into one SQL IN list: not finished (pending 190,
 * running 192, paused 193, and the 49x failures), then finished (200, 201).
 */
class DownloadDBUtil {
    static final String DOWNLOAD_NLOAD_COMPLETE = "190,192,193,490,491,492,495,";
    static final String DOWNLOAD_HADLOAD_COMPLETE = "200,201";
}
