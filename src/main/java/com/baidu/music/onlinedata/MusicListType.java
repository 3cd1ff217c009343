package com.baidu.music.onlinedata;

/**
 * What a manager does with a list once loaded: play it, or only load it.
 */
public enum MusicListType {
    play, load
}
