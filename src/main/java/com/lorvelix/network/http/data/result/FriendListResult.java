/*
 * Friend reply with three parts: an array of jids, a count, and full UserInfo records. Nothing
 * here ties the count to the length of either list.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.entity.UserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendListResult extends BaseResult {

    @SerializedName("friend_jids")
    public String[] friend_jids;

    @SerializedName("friend_count")
    public int friend_count;

    @SerializedName("friends")
    public List<UserInfo> friends;

}
