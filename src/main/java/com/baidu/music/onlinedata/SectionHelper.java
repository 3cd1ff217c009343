package com.baidu.music.onlinedata;

import com.baidu.music.model.Music;

import java.util.HashSet;
import java.util.Set;

/**
 * Song ids that are free to show for a link type, or whose link must not be shown.
 */
class SectionHelper {
    private static final Set<String> sFree = new HashSet<String>();
    private static final Set<String> sProhibited = new HashSet<String>();

    static synchronized boolean checkFreeSection(String type, String songId) {
        return sFree.contains(type + ":" + songId);
    }

    static synchronized boolean checkProhibitSection(String songId) {
        return sProhibited.contains(songId);
    }

    /** A song that can't be played: it has no valid id. */
    static boolean checkException(Music music) {
        return !music.isValid();
    }
}
