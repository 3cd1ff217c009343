/*
 * Reply to an SMS code request that carries a single String under the key cksn.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

public class SMSCodeResponseData extends BaseResult {

    @SerializedName("cksn")
    public String cksn;

}
