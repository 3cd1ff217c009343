package com.lorvelix.campus;

/**
 * The addresses of the campus servers. One setting, the system property "campus.server" (a base
 * URL ending in '/'), points them all at one machine; each server keeps its own path under it.
 * Unset, they point at port 8080 of this machine.
 */
public final class CampusUrls {

    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    private CampusUrls() {
    }

    public static String getServer() {
        String server = System.getProperty("campus.server");
        return server == null || server.isEmpty() ? DEFAULT_SERVER : server;
    }

    public static String getHomeUrl() {
        return getServer() + "home/";
    }

    public static String getSecureHomeUrl() {
        return getServer() + "home/";
    }

    public static String getMembersUrl() {
        return getServer() + "members/";
    }

    public static String getMembersSecureUrl() {
        return getServer() + "members/";
    }

    public static String getStorageUrl() {
        return getServer() + "storage/";
    }

    public static String getCommUrl() {
        return getServer() + "comm/";
    }

    public static String getGifUrl() {
        return getServer() + "gif/";
    }

    /** The prefix of the app's own QR codes and share links. */
    public static String getCampusUrl() {
        return getServer() + "campus/";
    }

    /** The protocol version that the app reports to the servers. */
    public static String getVersion() {
        return "1.0";
    }
}
