package com.baidu.music;

/**
 * Constants of the music SDK, and the one place where its API host is chosen.
 */
public class Config {

    public static final String ENCODING = "UTF-8";

    /** Broadcast-style action that asks the download service to resume its downloads. */
    public static final String ACTION_DOWNLOAD_START = "com.baidu.music.action.DOWNLOAD_START";

    /**
     * System property holding a base URL (scheme://host:port) that replaces the scheme and host of every SDK
     * request; unset, requests go to the hosts the code names.
     */
    public static final String API_HOST_PROPERTY = "baidu.music.api";

    /**
     * The url with its scheme and host replaced by the API_HOST_PROPERTY base when that is set: with
     * "http://127.0.0.1:8080", "https://openapi.baidu.com/rest/2.0/music/search/common?" becomes
     * "http://127.0.0.1:8080/rest/2.0/music/search/common?".
     */
    public static String apiUrl(String url) {
        String base = System.getProperty(API_HOST_PROPERTY);
        if (base == null || base.length() == 0 || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }
}
