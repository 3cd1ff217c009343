package com.lorvelix.network.http.download;

/**
 * Error codes of HttpDownloader besides HTTP statuses, and their description.
 */
public final class HttpError {
    /** The download exceeded its size limit. */
    public static final int TOO_LARGE = -2;
    /** The connection or the file failed. */
    public static final int IO = -1;

    private HttpError() {
    }

    /** Describes the failed download of path. */
    public static String create(int errorCode, String path) {
        String cause = errorCode == TOO_LARGE ? "too large" : errorCode == IO ? "i/o error" : "http " + errorCode;
        return "download failed (" + cause + "): " + path;
    }
}
