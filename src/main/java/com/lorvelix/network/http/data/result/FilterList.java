/*
 * One category of filters in the filter reply, holding its key, name, version, type, and the
 * Filter entries under res_list.
 */
package com.lorvelix.network.http.data.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterList {
    public static final int TYPE_FILTER = 0;
    public static final int TYPE_SENCE_FILTER = 1;

    @SerializedName("cat_key")
    public String key;

    /**
     * The JSON key new is a Java keyword and cannot be a field name, so the annotation maps it
     * onto hasNew.
     */
    @SerializedName("new")
    public boolean hasNew;

    @SerializedName("name")
    public String name;

    @SerializedName("ver")
    public int version;

    @SerializedName("res_list")
    public List<Filter> filterList;

    @SerializedName("category_id")
    public int categoryId;

    @SerializedName("cat_type")
    public int type;

}
