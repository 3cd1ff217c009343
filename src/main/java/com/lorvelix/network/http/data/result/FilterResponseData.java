/*
 * Top-level filter reply: a long read from the key t into time, and a list of FilterList
 * categories, each of which holds Filter entries.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterResponseData extends BaseResult {

    @SerializedName("t")
    public long time;

    @SerializedName("list")
    public List<FilterList> list;

}
