package com.baidu.utils;

/**
 * Codes of the ad service's answers.
 */
public class AdvertiseMentUtil {
    /** The answer's code on success. */
    public static final int SUCCESS = 0;
    /** getIsPlayAd value meaning ads are to be played. */
    public static final int ADVERTISEMENT_TRUE = 1;

    /** Test ads ("sand_box") are asked for only when the system property baidu.music.ad.sandbox is "true". */
    public static boolean isSandBoxMode() {
        return Boolean.getBoolean("baidu.music.ad.sandbox");
    }
}
