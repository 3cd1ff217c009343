/*
 * Reply carrying one int count, which reads 0 when the key is absent.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

public class NewFansCountResult extends BaseResult {

    @SerializedName("new_followers_count")
    public int new_followers_count;
}
