package com.baidu.music.model;

import org.json.JSONObject;

/**
 * The answer of a favourites call: the id it made or asked about, and whether a song is a favourite (1) or not (0).
 */
public class VirtualObject extends BaseObject {
    public String id;
    public int isFavSong;

    @Override
    protected void parse(JSONObject json) {
        id = json.optString("id", id);
        isFavSong = json.optInt("isFavorite", isFavSong);
    }
}
