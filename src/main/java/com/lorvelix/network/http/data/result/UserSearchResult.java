/*
 * User search reply with the matching UserInfo records and a totalcount read separately from them.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.entity.UserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserSearchResult extends BaseResult{

    @SerializedName("totalcount")
    public int totalcount;

    @SerializedName("users")
    public List<UserInfo> users;

}
