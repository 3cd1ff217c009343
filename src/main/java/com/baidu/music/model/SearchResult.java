/*
 * Holds one search reply: parse reads the query and related words, songs from song_list, the total
 * from pages, and an artist and album when present, each parsed by its own class. calculateMemSize
 * adds the string lengths to the nested estimates. mItems starts as an empty list, so addItem
 * works before parse.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索结果
 */
public class SearchResult extends BaseObject {
    public Album mAlbum;
    public Artist mArtist;
    public String mQuery;
    public String mRsWords;
    /**
     * Total hits kept as the text of pages.total; null until a reply with pages is parsed.
     */
    public String mCount;
    public List<Music> mItems = new ArrayList<Music>();

    public void addItem(Music music) {
        mItems.add(music);
    }

    public List<Music> getItems() {
        return mItems;
    }

    @Override
    public long calculateMemSize() {
        long memSize = 0;
        if (mQuery != null) {
            memSize += mQuery.length();
        }
        if (mRsWords != null) {
            memSize += mRsWords.length();
        }
        if (null != mArtist) {
            memSize += mArtist.calculateMemSize();
        }
        if (null != mAlbum) {
            memSize += mAlbum.calculateMemSize();
        }
        if (mCount != null) {
            memSize += mCount.length();
        }
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Music music : mItems) {
                if (music != null) {
                    memSize += music.calculateMemSize();
                }
            }
        }
        return memSize;
    }

    /**
     * 搜索结果
     */
    @Override
    protected void parse(JSONObject json) {
        mQuery = json.optString("query");
        mRsWords = json.optString("rs_words");

        // Without song_list the existing list is kept, which is empty on a new object.
        if (json.has("song_list")) {
            JSONArray array = json.optJSONArray("song_list");
            JSONHelper<Music> helper = new JSONHelper<Music>();
            List<Music> itemList = helper.parseJSONArray(array, new Music());
            mItems = itemList;
        }

        JSONObject countJson = json.optJSONObject("pages");
        if (countJson != null) {
            mCount = countJson.optString("total");
        }

        if (json.has("artist")) {
            mArtist = new Artist();
            // The artist object goes through its text form to Artist's String-taking parse, while
            // the album object below is passed directly.
            mArtist.parse(json.optJSONObject("artist").toString());
        }
        if (json.has("album")) {
            mAlbum = new Album();
            mAlbum.parse(json.optJSONObject("album"));
        }
    }
}
