/*
 * Holds a list of scene songs: parse hands the top-level result array to JSONHelper to build
 * SceneSong items, and calculateMemSize sums each non-null item's estimate, giving 0 for an empty
 * or null list.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SceneSongList extends BaseObject {
    public List<SceneSong> mSceneSongList;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The null check keeps toString from calling a method on a null list.
        builder.append("SceneSongList [mErrorCode=").append(mErrorCode).append(", mErrorDescription=")
                .append(mErrorDescription).append(", mSceneSongList=")
                .append(mSceneSongList == null ? "null" : mSceneSongList.toString()).append("]");
        return builder.toString();
    }

    @Override
    public long calculateMemSize() {
        long memSize = 0;
        if (!CollectionUtil.isEmpty(mSceneSongList)) {
            for (SceneSong item : mSceneSongList) {
                if (item != null) {
                    memSize += item.calculateMemSize();
                }
            }
        }
        return memSize;
    }

    /**
     * 场景下的歌曲列表
     */
    @Override
    protected void parse(JSONObject json) {
        JSONArray array = json.optJSONArray("result");
        // The list is replaced on every parse; result has to be an array, otherwise optJSONArray
        // gives null.
        mSceneSongList = new JSONHelper<SceneSong>().parseJSONArray(array, new SceneSong());
    }
}
