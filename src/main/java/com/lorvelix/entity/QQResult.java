/*
 * Gson binds these public fields from a token response. The annotated fields take the JSON key
 * named in @SerializedName; expires_in, updateTime, msg and query_authority_cost bind by their own
 * field names.
 */
package com.lorvelix.entity;

import com.google.gson.annotations.SerializedName;

public class QQResult {
    public long expires_in;
    
    @SerializedName("access_token")
    public String accessToken;
    
    @SerializedName("openid")
    public String openId;
    
    public long updateTime;
    @SerializedName("ret")
    public int ret;
    @SerializedName("pay_token")
    public String payToken;
    
    @SerializedName("pf")
    public String pF;
    
    public String msg;
    public String query_authority_cost;
}
