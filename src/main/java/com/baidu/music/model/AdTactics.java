package com.baidu.music.model;

import org.json.JSONObject;

/**
 * When ads play: whether at all (getIsPlayAd), after how many songs first, how often and how many per song.
 */
public class AdTactics extends BaseObject {
    private int mCode;
    private int mIsPlayAd;
    public int mAdFirstInsertSongNum;
    public int mAdSingalSongMaxCount;
    public String mAfrequency;
    public String mMinimumTime;

    public int getCode() {
        return mCode;
    }

    public int getIsPlayAd() {
        return mIsPlayAd;
    }

    @Override
    protected void parse(JSONObject json) {
        mCode = json.optInt("code");
        mIsPlayAd = json.optInt("is_play_ad");
        mAdFirstInsertSongNum = json.optInt("first_insert_song_num");
        mAdSingalSongMaxCount = json.optInt("single_song_max_count");
        mAfrequency = json.optString("frequency", null);
        mMinimumTime = json.optString("minimum_time", null);
    }
}
