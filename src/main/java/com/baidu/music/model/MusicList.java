/*
 * Holds a song list read from a JSON reply. parse looks for the song array under whichever of
 * several keys the reply uses, hands it to JSONHelper to build Music items, and settles mCount
 * from the reply or from the item total. calculateMemSize sums a string length, a flat 4 and each
 * item's own estimate. mItems stays null until parse or setItems runs, so addItem needs one of
 * them first.
 */
package com.baidu.music.model;

import com.baidu.music.helper.JSONHelper;
import com.baidu.utils.CollectionUtil;
import com.baidu.utils.TextUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicList extends BaseObject {
    public String mType;
    public List<Music> mItems;
    public int mCount;
    /** The list's own id and tag, as the response gives them ("id", "tag"). */
    public String mId;
    public String mTag;
    private boolean mIsMoreData;

    public List<Music> getList() {
        return mItems;
    }

    public void setIsMoreData(boolean more) {
        mIsMoreData = more;
    }

    /**
     * Throws NullPointerException while mItems is still null, that is, before parse or setItems.
     */
    public void addItem(Music music) {
        mItems.add(music);
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public List<Music> getItems() {
        return mItems;
    }

    public void setItems(List<Music> items) {
        mItems = items;
    }

    public int getCount() {
        return mCount;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MusicList [mErrorCode=").append(mErrorCode).append(", mErrorDescription=")
                .append(mErrorDescription).append(", mItems=").append(mItems).append("]");
        return builder.toString();
    }

    @Override
    public long calculateMemSize() {
        // Example: mType "hot" and two Music items of 10 each give 3 + 4 + 20 = 27; null items add
        // nothing.
        long memSize = 0;
        if (mType != null) {
            memSize += mType.length();
        }
        memSize += 4;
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
    protected void parse(JSONObject json) {
        // Passing the current field as the fallback keeps an earlier id or tag when the key is
        // absent, so a second parse doesn't clear it.
        mId = json.optString("id", mId);
        mTag = json.optString("tag", mTag);
        try {
            String count = json.optString("songnums");
            // An absent songnums gives "" from optString, so mCount becomes 0; a non-numeric value
            // throws and lands in the outer catch, so setItems is skipped.
            mCount = TextUtil.isEmpty(count) ? 0 : Integer.parseInt(count);
            JSONArray array = json.optJSONArray("songlist");
            if (array == null) {
                array = json.optJSONArray("result");
            }
            if (array == null) {
                array = json.optJSONArray("song_list");
            }
            // taginfo wins over any array found above: json is swapped for the taginfo object, so
            // the count, the array and every later fallback are read from inside it.
            if (json.has("taginfo")) {
                json = json.optJSONObject("taginfo");
                mCount = json.optInt("count");
                array = json.optJSONArray("songlist");
            }
            // When none of the known keys matched, every key containing "billboard" is checked; if
            // several match, the last one visited wins.
            if (array == null) {
                JSONObject billboardjson = null;
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!TextUtil.isEmpty(key) && key.contains("billboard")) {
                        billboardjson = json.optJSONObject(key);
                    }
                }
                if (billboardjson != null) {
                    array = billboardjson.optJSONArray("song_list");
                }
            }
            // getJSONObject throws when result is missing or not an object; the catch keeps array
            // null so the next fallback is still tried.
            if (array == null) {
                try {
                    array = json.getJSONObject("result").getJSONArray("songlist");
                    String total = json.optString("total");
                    mCount = TextUtil.isEmpty(total) ? 0 : Integer.parseInt(total);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (array == null) {
                try {
                    array = json.getJSONObject("result").getJSONArray("play_list");
                    String total = json.optString("total");
                    mCount = TextUtil.isEmpty(total) ? 0 : Integer.parseInt(total);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSONHelper<Music> helper = new JSONHelper<Music>();
            List<Music> itemList = helper.parseJSONArray(array, new Music());
            // A missing or zero count falls back to the item total, e.g. no songnums and three
            // parsed songs give mCount 3.
            if (mCount <= 0) {
                if (!CollectionUtil.isEmpty(itemList)) {
                    mCount = itemList.size();
                }
            }
            setItems(itemList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
