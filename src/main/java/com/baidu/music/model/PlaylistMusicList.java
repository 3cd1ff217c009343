/*
 * Holds one playlist with its details and songs: parse reads everything from the result object,
 * turning text counts and sizes into ints and the content array into Music items through
 * JSONHelper. calculateMemSize counts 4 per int field and the length of each non-null string, then
 * adds each song's estimate. setItems and getItems hand the list reference through as is.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.utils.CollectionUtil;
import com.baidu.utils.TextUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistMusicList extends BaseObject {
    private String mListid;
    private String mTitle;
    private String mPic_300;
    private String mTag;
    private String mPic_w300;
    private String mUrl;
    private List<Music> mItems;
    private int mListenum;
    private int mCollectnum;
    private int mWidth;
    private int mHeight;
    /**
     * Only parse writes mDesc; it has a getter but no setter.
     */
    private String mDesc;

    public String getListid() {
        return mListid;
    }

    public void setListid(String listid) {
        mListid = listid;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getListenum() {
        return mListenum;
    }

    public void setListenum(int listenum) {
        mListenum = listenum;
    }

    public int getCollectnum() {
        return mCollectnum;
    }

    public void setCollectnum(int collectnum) {
        mCollectnum = collectnum;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getPic_300() {
        return mPic_300;
    }

    public void setPic_300(String pic_300) {
        mPic_300 = pic_300;
    }

    public String getPic_w300() {
        return mPic_w300;
    }

    public void setPic_w300(String pic_w300) {
        mPic_w300 = pic_w300;
    }

    public String getDesc() {
        return mDesc;
    }

    @Override
    public long calculateMemSize() {
        // The four ints at 4 each give a base of 16; e.g. title "Jazz", listid "12", the other
        // strings null and no songs give 16 + 4 + 2 = 22.
        long memSize = 0;
        memSize += 4;
        memSize += 4;
        memSize += 4;
        memSize += 4;
        memSize += mTitle == null ? 0 : mTitle.length();
        memSize += mListid == null ? 0 : mListid.length();
        memSize += mPic_300 == null ? 0 : mPic_300.length();
        memSize += mTag == null ? 0 : mTag.length();
        memSize += mPic_w300 == null ? 0 : mPic_w300.length();
        memSize += mUrl == null ? 0 : mUrl.length();
        memSize += mDesc == null ? 0 : mDesc.length();
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Music music : mItems) {
                if (music != null) {
                    memSize += music.calculateMemSize();
                }
            }
        }
        return memSize;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MusicList [mErrorCode=").append(mErrorCode).append(", mErrorDescription=")
                .append(mErrorDescription).append(", mListid=").append(mListid).append(", mListenum=")
                .append(mListenum).append(", mCollectnum=").append(mCollectnum).append(", mTitle=").append(mTitle)
                .append(", mPic_300=").append(mPic_300).append(", mTag=").append(mTag).append(", mPic_w300=")
                .append(mPic_w300).append(", mWidth=").append(mWidth).append(", mUrl=").append(mUrl).append(", mItems=")
                .append(mItems).append(", mHeight=").append(mHeight).append(", mDesc=").append(mDesc).append("]");
        return builder.toString();
    }

    @Override
    protected void parse(JSONObject json) {
        try {
            // Every field is read from result; if it is missing or not an object, JSONException is
            // thrown before any field changes and is caught below.
            JSONObject infojson = json.getJSONObject("result");
            // optString yields "" for absent keys, so after a successful parse the string fields
            // are empty rather than null.
            mListid = infojson.optString("listid");
            // Each number reads its key twice, once to test for empty (giving 0) and once to
            // parse; a non-numeric value throws NumberFormatException, which escapes the
            // JSONException catch and leaves the fields after it unchanged.
            mListenum = TextUtil.isEmpty(infojson.optString("listenum")) ? 0 : Integer.parseInt(infojson
                    .optString("listenum"));
            mCollectnum = TextUtil.isEmpty(infojson.optString("collectnum")) ? 0 : Integer.parseInt(infojson
                    .optString("collectnum"));
            mTitle = infojson.optString("title");
            mPic_300 = infojson.optString("pic_300");
            mTag = infojson.optString("tag");
            mPic_w300 = infojson.optString("pic_w300");
            mWidth = TextUtil.isEmpty(infojson.optString("width")) ? 0 : Integer.parseInt(infojson.optString("width"));
            mHeight = TextUtil.isEmpty(infojson.optString("height")) ? 0 : Integer.parseInt(infojson
                    .optString("height"));
            mUrl = infojson.optString("url");
            mDesc = infojson.optString("desc");
            // Songs are set last, so a failure above leaves mItems as it was.
            JSONArray array = infojson.optJSONArray("content");
            JSONHelper<Music> helper = new JSONHelper<Music>();
            List<Music> itemList = helper.parseJSONArray(array, new Music());
            setItems(itemList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setItems(List<Music> items) {
        this.mItems = items;
    }

    public List<Music> getItems() {
        return mItems;
    }
}
