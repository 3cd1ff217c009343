package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * The ads to play, from the "material" array.
 */
public class AdMaterial extends BaseObject {
    public List<AdData> mAdDataList;

    @Override
    protected void parse(JSONObject json) {
        mAdDataList = new JSONHelper<AdData>().parseJSONArray(json.optJSONArray("material"), new AdData());
    }
}
