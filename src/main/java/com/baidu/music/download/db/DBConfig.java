package com.baidu.music.download.db;

import android.net.Uri;

/**
 * Names of the download database.
 */
public class DBConfig {

    public static class DownloadItemColumns {
        /** "content://TingMp3/download": the table of downloads, as DBHelper matches it. */
        public static Uri getContentUri() {
            return Uri.parse("content://TingMp3/download");
        }
    }
}
