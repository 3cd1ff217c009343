package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * A list of SceneInfo read from the "scene_list" array of the response (or of its "result" object).
 */
public class DefaultSceneList extends BaseObject {
    private List<SceneInfo> mItems;

    public List<SceneInfo> getItems() {
        return mItems;
    }

    @Override
    public long calculateMemSize() {
        long size = 0;
        if (mItems != null) {
            for (SceneInfo item : mItems) {
                size += item.calculateMemSize();
            }
        }
        return size;
    }

    @Override
    protected void parse(JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        JSONObject holder = result != null && result.has("scene_list") ? result : json;
        mItems = new JSONHelper<SceneInfo>().parseJSONArray(holder.optJSONArray("scene_list"), new SceneInfo());
    }
}
