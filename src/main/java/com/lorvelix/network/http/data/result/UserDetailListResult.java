/*
 * Reply whose details key maps onto a list of UserDetail records.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.entity.UserDetail;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDetailListResult extends BaseResult {

    @SerializedName("details")
    public List<UserDetail> details;
}
