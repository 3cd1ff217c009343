/*
 * Reply whose list key maps straight onto GroupInfo objects from the db.bean package.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.db.bean.GroupInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupInfoListResult extends BaseResult {

    @SerializedName("list")
    public List<GroupInfo> infos;
}
