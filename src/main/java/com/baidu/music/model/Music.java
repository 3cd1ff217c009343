package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.utils.TextUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A song of the music API: its info ("songinfo", or the object itself) and its files, one per bitrate ("bitrate"
 * array, or a single "bitrate" object).
 */
public class Music extends BaseObject {
    /** mDiySource of a song that the user made from a local file. */
    public static final String LOCAL_DIYSOURCE = "local";

    public String mId;
    public String mTitle;
    public String mArtist;
    public String mArtistId;
    public String mAlbumTitle;
    public String mPicBig;
    public String mPicPremium;
    public String mLrcLink;
    public String mDiySource;
    /** "2" or "3": a third-party source, played through its show link. */
    public String mResouceType;
    /** null or "3": the song may not be downloaded. */
    public String mCopyType;
    public String showLink;
    public String bitrate;
    private List<MusicFile> mItems;
    private final long mTimeStamp = System.currentTimeMillis();

    public static boolean isValidId(long id) {
        return id > 0;
    }

    /** True when the song has a positive numeric id. */
    public boolean isValid() {
        try {
            return !TextUtil.isEmpty(mId) && isValidId(Long.parseLong(mId));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** When this song's info was made, in ms. */
    public long getTimeStamp() {
        return mTimeStamp;
    }

    public List<MusicFile> getItems() {
        return mItems;
    }

    public void setItems(List<MusicFile> items) {
        mItems = items;
    }

    @Override
    public long calculateMemSize() {
        long size = 8;
        for (String s : new String[] {mId, mTitle, mArtist, mArtistId, mAlbumTitle, mPicBig, mPicPremium, mLrcLink,
                mDiySource, mResouceType, mCopyType, showLink, bitrate}) {
            size += s == null ? 0 : s.length();
        }
        if (mItems != null) {
            for (MusicFile f : mItems) {
                size += f.calculateMemSize();
            }
        }
        return size;
    }

    @Override
    protected void parse(JSONObject json) {
        JSONObject info = json.optJSONObject("songinfo");
        if (info == null) {
            info = json;
        }
        mId = info.optString("song_id", mId);
        mTitle = info.optString("title", mTitle);
        mArtist = info.optString("author", mArtist);
        mArtistId = info.optString("artist_id", mArtistId);
        mAlbumTitle = info.optString("album_title", mAlbumTitle);
        mPicBig = info.optString("pic_big", mPicBig);
        mPicPremium = info.optString("pic_premium", mPicPremium);
        mLrcLink = info.optString("lrclink", mLrcLink);
        mDiySource = info.optString("diy_source", mDiySource);
        mResouceType = info.optString("resource_type", mResouceType);
        mCopyType = info.optString("copy_type", mCopyType);
        showLink = json.optString("show_link", showLink);
        JSONArray files = json.optJSONArray("bitrate");
        if (files == null && json.optJSONObject("bitrate") != null) {
            files = new JSONArray().put(json.optJSONObject("bitrate"));
        }
        if (files != null) {
            mItems = new JSONHelper<MusicFile>().parseJSONArray(files, new MusicFile());
        }
    }
}
