package com.baidu.music.helper;

import com.baidu.music.model.BaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a JSON array into objects of the template's class, each parsed from its element.
 */
public class JSONHelper<T extends BaseObject> {

    /**
     * A null array gives null; elements that are not objects are skipped.
     */
    @SuppressWarnings("unchecked")
    public List<T> parseJSONArray(JSONArray array, T template) {
        if (array == null || template == null) {
            return null;
        }
        List<T> list = new ArrayList<T>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            try {
                T obj = (T) template.getClass().newInstance();
                obj.parse(item.toString());
                list.add(obj);
            } catch (InstantiationException e) {
                throw new IllegalStateException(e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return list;
    }
}
