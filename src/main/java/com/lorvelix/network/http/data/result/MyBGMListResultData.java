/*
 * Music list reply. It holds BGMModal entries under list, and totalcount is read on its own rather
 * than taken from the list's size.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyBGMListResultData extends BaseResult {

    @SerializedName("list")
    public List<BGMModal> list;

    @SerializedName("totalcount")
    public int totalCount;
}
