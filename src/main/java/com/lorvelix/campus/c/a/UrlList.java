/*
 * Gson model pairing a timestamp with a list of URL strings.
 */
package com.lorvelix.campus.c.a;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UrlList {

    @SerializedName("b")
    public long timestamp;

    @SerializedName("list")
    public ArrayList<String> urls;


}
