/*
 * Parses a JSON array with a new Gson into the given array type and returns it as a fixed-size
 * list backed by that array.
 */
package com.lorvelix.ui.tools;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class GsonUtils {
    public static <T> List<T> fromJsonList(String json, Class<T[]> clz) {
        Gson gson = new Gson();
        T[] array = gson.fromJson(json, clz);
        return Arrays.asList(array);
    }
}
