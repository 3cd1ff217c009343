/*
 * Reply whose list key maps straight onto UserInfo records.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.entity.UserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MayKnowPeopleResultData extends BaseResult {
    @SerializedName("list")
    public List<UserInfo> list;


}
