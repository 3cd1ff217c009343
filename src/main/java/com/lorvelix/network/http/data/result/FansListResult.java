/*
 * Follower reply with three parts: an array of jids, a count, and full UserInfo records. Nothing
 * here checks that the count matches the length of either list.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.entity.UserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FansListResult extends BaseResult {
    @SerializedName("follower_jids")
    public String[] follower_jids;

    @SerializedName("follower_count")
    public int follower_count;

    @SerializedName("followers")
    public List<UserInfo> followers;

}
