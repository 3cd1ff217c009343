/*
 * Holds a topic with its name, pictures, description, creation time, code and song list, read by
 * parse from one JSON object whose songs sit under "list". calculateMemSize adds the character
 * counts of the name, picture, description, creation time and code to each non-null song's own
 * estimate.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Build object from json
 */
public class Topic extends BaseObject {

    public List<Music> mItems;
    public String mName;
    public String mPicture;
    public String mDescription;
    public String mCreateTime;
    public String mCode;
    public String mPicSmall;
    public String mPic640;

    public void addMusic(Music music) {
        // Requires mItems to have been set by parse or setItems first.
        mItems.add(music);
    }

    public List<Music> getMusicList() {
        return mItems;
    }

    public void setItems(List<Music> items) {
        mItems = items;
    }

    @Override
    public String toString() {
        return "Topic [mErrorCode=" + mErrorCode + ", mErrorDescription="
                + mErrorDescription + ", mAlbumName=" + mName
                + ", mAlbumPic=" + mPicture + ", mDesc=" + mDescription
                + ", mCreateTime=" + mCreateTime + ", mCode=" + mCode
                + ", mSongItems=" + mItems + "]";
    }

    @Override
    public long calculateMemSize() {
        long size = 0;

        size += (mName == null ? 0 : mName.length());
        size += (mPicture == null ? 0 : mPicture.length());
        size += (mDescription == null ? 0 : mDescription.length());
        size += (mCreateTime == null ? 0 : mCreateTime.length());
        size += (mCode == null ? 0 : mCode.length());

        if (!CollectionUtil.isEmpty(mItems)) {
            for (Music item : mItems) {
                if (item != null) {
                    size += item.calculateMemSize();
                }
            }

            return size;
        }

        return size;
    }

    @Override
    protected void parse(JSONObject obj) {
        // optString returns "" for missing keys, so each string field is non-null after parse.
        mCreateTime = obj.optString("createTime");
        mName = obj.optString("name");
        mPicture = obj.optString("pic");
        mCode = obj.optString("code");
        mDescription = obj.optString("desc");
        mPicSmall = obj.optString("pic_qq");
        mPic640 = obj.optString("pic_s640");

        // Songs are built through JSONHelper with a new Music as template, and the result replaces
        // any earlier song list.
        JSONArray array = obj.optJSONArray("list");
        setItems(new JSONHelper<Music>().parseJSONArray(array, new Music()));
    }

}
