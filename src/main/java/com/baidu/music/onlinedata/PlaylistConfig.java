package com.baidu.music.onlinedata;

public class PlaylistConfig {
    /** Where a list restarts when it has no next song. */
    public static final int DEFAULT_POSITION = 0;
}
