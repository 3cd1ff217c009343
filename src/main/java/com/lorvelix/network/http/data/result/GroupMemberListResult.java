/*
 * Reply whose list key maps straight onto GroupMember objects from the entity package.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.entity.GroupMember;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupMemberListResult extends BaseResult {

    @SerializedName("list")
    public List<GroupMember> members;
}
