package com.lorvelix.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text comment pinned to a point of an image. x and y are relative positions (0..1000 of the
 * image's width and height); the message content keeps it as {"x", "y", "text"}.
 */
public class ImageComment {
    public int x;
    public int y;
    public String text;

    public ImageComment() {
    }

    public ImageComment(JSONObject json) {
        if (json != null) {
            x = json.optInt("x");
            y = json.optInt("y");
            text = json.optString("text");
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
            json.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
