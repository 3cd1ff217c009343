/*
 * Static helpers for the music open API. They build the song endpoint URLs and an MD5 digest that
 * identifies a song's URL. They also clamp a requested page size and assemble a file name from a
 * song's metadata.
 */
package com.baidu.music.helper;

import com.baidu.utils.FileUtil;
import com.baidu.utils.MD5Util;
import com.baidu.utils.TextUtil;

public class MusicHelper {
    /** Name of the song id parameter. */
    public static final String PARAME_SONGID = "songid";

    /** The api that tells a song's show link (the link to its source page). */
    public static String getShowLinkApi() {
        return "http://openapi.baidu.com/rest/2.0/music/song/showLink?";
    }

    /**
     * Format 2 maps to down, format 1 maps to getInfos, and any other format maps to baseInfo.
     * HTTPS is offered only for formats 1 and 2, so other formats fall through to the HTTP
     * baseInfo URL even when useHttps is true.
     */
    public static String getMusicUrl(int format, boolean useHttps) {
        if (useHttps) {
            if (format == 2) {
                return "https://openapi.baidu.com/rest/2.0/music/song/down?";
            } else if (format == 1) {
                return "https://openapi.baidu.com/rest/2.0/music/song/getInfos?";
            }
        }

        if (format == 2) {
            return "http://openapi.baidu.com/rest/2.0/music/song/down?";
        } else if (format == 1) {
            return "http://openapi.baidu.com/rest/2.0/music/song/getInfos?";
        } else {
            return "http://openapi.baidu.com/rest/2.0/music/song/baseInfo?";
        }
    }

    public static String getSongUrlDigest(long songid, int format, String bitrate) {
        return MD5Util.encode(getMusicUrl(format, Integer.parseInt(bitrate) > 128) + "&songid="
                + Long.toString(songid));
    }

    public static int getPageSize(int size) {
        // A size of zero or less becomes 10 and anything from 100 up becomes 100; for example,
        // 0→10, 150→100, and 25 stays 25.
        if (size <= 0) {
            size = 10;
        } else if (size >= 100) {
            size = 100;
        }

        return size;
    }

    public static String generateFileName(String title, String artist_name, String album_title,
            String artistid, String extn) {
        String ret = "";
        // Parts are skipped when empty or too long (title and album at 50 or more characters,
        // artist at 30 or more). Artist id has no length limit.
        if (!TextUtil.isEmpty(title) && title.length() < 50) {
            ret += title;
        }
        if (!TextUtil.isEmpty(artist_name) && artist_name.length() < 30) {
            // The dash is added only after earlier text, so the name never starts with one.
            if (!TextUtil.isEmpty(ret)) {
                ret += "-";
            }
            ret += artist_name;
        }
        if (!TextUtil.isEmpty(album_title) && album_title.length() < 50) {
            if (!TextUtil.isEmpty(ret)) {
                ret += "-";
            }
            ret += album_title;
        }
        if (!TextUtil.isEmpty(artistid)) {
            if (!TextUtil.isEmpty(ret)) {
                ret += "-";
            }
            ret += artistid;
        }
        // The extension joins without a dash: title "Song", artist "Band", artistid "7" and ".mp3"
        // give "Song-Band-7.mp3" before filtering.
        if (!TextUtil.isEmpty(extn)) {
            ret += extn;
        }
        return FileUtil.filterFileName(ret);
    }
}
