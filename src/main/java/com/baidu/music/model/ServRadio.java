/*
 * Holds one radio channel's status, full name, short name and song list, filled by parse from a
 * JSON response. parse accepts two shapes: a "result" object carrying the channel fields with
 * songs under "songinfo" or "list", or a "result" that is itself the song array. calculateMemSize
 * then sums the string lengths with each song's own estimate.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServRadio extends BaseObject {

    /**
     * status
     */
    private String mStatus;

    /**
     * The name of the radio channel
     */
    private String mChName;

    /**
     * The short name of the radio channel
     */
    private String mChSname;

    /**
     * A list of {@link Music}
     */
    private List<Music> mItems;

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getCh_name() {
        return mChName;
    }

    public void setCh_name(String chName) {
        mChName = chName;
    }

    public String getCh_sname() {
        return mChSname;
    }

    public void setCh_sname(String chSname) {
        mChSname = chSname;
    }

    public List<Music> getItems() {
        return mItems;
    }

    public void setItems(List<Music> items) {
        mItems = items;
    }

    @Override
    public String toString() {
        return "MusicList [mErrorCode=" + mErrorCode + ", mErrorDescription="
                + mErrorDescription + ", mStatus=" + mStatus + ", mChName="
                + mChName + ", mChSname=" + mChSname + ", mItems=" + mItems
                + "]";
    }

    @Override
    public long calculateMemSize() {
        // Counts characters, not bytes: a status "ok" and ch_name "pop" with a null ch_sname add 2
        // + 3 + 0 = 5 before the songs are counted, and null songs are skipped.
        long size = 0;

        size += (mStatus == null ? 0 : mStatus.length());
        size += (mChName == null ? 0 : mChName.length());
        size += (mChSname == null ? 0 : mChSname.length());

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
        JSONObject jsonResult;
        try {
            // getJSONObject throws JSONException when "result" is absent or not an object, which
            // sends control to the catch block before any field is assigned; optString below
            // yields "" for a missing key.
            jsonResult = obj.getJSONObject("result");
            mStatus = jsonResult.optString("status");
            mChName = jsonResult.optString("ch_name");
            mChSname = jsonResult.optString("ch_sname");
            JSONArray array = null;
            array = jsonResult.optJSONArray("songinfo");
            if (array != null) {
                setItems(new JSONHelper<Music>()
                        .parseJSONArray(array, new Music()));
            }
            // Runs after the "songinfo" check, so when both arrays are present the "list" songs
            // replace the "songinfo" ones.
            array = jsonResult.optJSONArray("list");
            if (array != null) {
                setItems(new JSONHelper<Music>()
                        .parseJSONArray(array, new Music()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // "result" may be the song array itself
            JSONArray array = obj.optJSONArray("result");
            if (array != null) {
                setItems(new JSONHelper<Music>().parseJSONArray(array,
                        new Music()));
            }
        }
    }
}
