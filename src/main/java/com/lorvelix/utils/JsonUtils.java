package com.lorvelix.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON text to objects and arrays; text that is empty or not JSON gives null.
 */
public class JsonUtils {

    public static JSONObject parse(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject parseObject(String text) {
        return parse(text);
    }

    public static JSONObject toJsonObject(String text) {
        return parse(text);
    }

    public static JSONObject toJSONObject(String text) {
        return parse(text);
    }

    public static JSONArray parseArray(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray toJsonArray(String text) {
        return parseArray(text);
    }

    public static JSONArray toJSONArray(String text) {
        return parseArray(text);
    }

    /** Puts the value into the object, made first when it is null, and returns the object. */
    public static JSONObject put(JSONObject object, String key, Object value) {
        if (object == null) {
            object = new JSONObject();
        }
        try {
            object.put(key, value);
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        return object;
    }
}
