package com.lorvelix.network.http.data.result;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat OAuth token answer, plus the times and app version the app stamps on it when it
 * caches it.
 */
public class WXTokenInfo {

    @SerializedName("refresh_token")
    public String refreshToken;

    /** Seconds the access token stays valid. */
    @SerializedName("expires_in")
    public long expiresIn;

    @SerializedName("unionid")
    public String unionId;

    public long refreshTokenTime;

    public long updateTime;

    public String versionName;
}
