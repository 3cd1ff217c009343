/*
 * Holds a scene search reply: parse proceeds only when error_code is 22000, then reads scene_list,
 * song_list, album_list and artist_list from result.scene_info, each through JSONHelper with a new
 * instance of its item type. calculateMemSize sums the id and title lengths with the nested
 * estimates. mMusics starts as an empty list so addItem works at once, while the other lists stay
 * null until their key is parsed.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchSceneResult extends BaseObject {
    /**
     * parse never sets the id or title, so they stay null unless assigned directly.
     */
    public String mSceneId;
    public String mSceneTitle;
    public List<SceneInfo> mSceneInfos;
    public List<Music> mMusics = new ArrayList<Music>();
    public List<Album> mAlbums;
    public List<Artist> mArtists;

    public void addItem(Music music) {
        mMusics.add(music);
    }

    public List<Music> getItems() {
        return mMusics;
    }

    @Override
    public long calculateMemSize() {
        // Example: title "rain", a null id, no scene infos and three songs give 4, because the
        // songs are skipped while the scene list is empty.
        long memSize = 0;
        if (mSceneId != null) {
            memSize += mSceneId.length();
        }
        if (mSceneTitle != null) {
            memSize += mSceneTitle.length();
        }
        // each list is only counted when the list before it is not empty
        if (!CollectionUtil.isEmpty(mSceneInfos)) {
            for (SceneInfo sceneinfo : mSceneInfos) {
                if (sceneinfo != null) {
                    memSize += sceneinfo.calculateMemSize();
                }
            }
            if (!CollectionUtil.isEmpty(mMusics)) {
                for (Music music : mMusics) {
                    if (music != null) {
                        memSize += music.calculateMemSize();
                    }
                }
                if (!CollectionUtil.isEmpty(mAlbums)) {
                    for (Album album : mAlbums) {
                        if (album != null) {
                            memSize += album.calculateMemSize();
                        }
                    }
                    if (!CollectionUtil.isEmpty(mArtists)) {
                        for (Artist artist : mArtists) {
                            if (artist != null) {
                                memSize += artist.calculateMemSize();
                            }
                        }
                    }
                }
            }
        }
        return memSize;
    }

    /**
     * 搜索场景
     */
    @Override
    protected void parse(JSONObject json) {
        // optInt gives 0 when error_code is missing, so such a reply parses nothing and every
        // field keeps its value.
        int code = json.optInt("error_code");
        if (22000 == code) {
            json = json.optJSONObject("result");
            // From here json is the scene_info object, so all four lists are read from
            // result.scene_info.
            if (json.has("scene_info")) {
                json = json.optJSONObject("scene_info");
                if (json.has("scene_list")) {
                    JSONArray array = json.optJSONArray("scene_list");
                    JSONHelper<SceneInfo> helper = new JSONHelper<SceneInfo>();
                    List<SceneInfo> itemList = helper.parseJSONArray(array, new SceneInfo());
                    mSceneInfos = itemList;
                }
                if (json.has("song_list")) {
                    JSONArray array = json.optJSONArray("song_list");
                    JSONHelper<Music> helper = new JSONHelper<Music>();
                    List<Music> itemList = helper.parseJSONArray(array, new Music());
                    // Replacing mMusics here drops any songs added earlier with addItem.
                    mMusics = itemList;
                }
                if (json.has("album_list")) {
                    JSONArray array = json.optJSONArray("album_list");
                    JSONHelper<Album> helper = new JSONHelper<Album>();
                    List<Album> itemList = helper.parseJSONArray(array, new Album());
                    mAlbums = itemList;
                }
                if (json.has("artist_list")) {
                    JSONArray array = json.optJSONArray("artist_list");
                    JSONHelper<Artist> helper = new JSONHelper<Artist>();
                    List<Artist> itemList = helper.parseJSONArray(array, new Artist());
                    mArtists = itemList;
                }
            }
        }
    }
}
