/*
 * Gson result wrapper whose JSON info object decodes into groupInfo, alongside inherited
 * BaseResult fields.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.db.bean.GroupInfo;
import com.google.gson.annotations.SerializedName;

public class GroupInfoResult extends BaseResult {
    @SerializedName("info")
    public GroupInfo groupInfo;
}
