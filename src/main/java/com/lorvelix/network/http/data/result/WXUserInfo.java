package com.lorvelix.network.http.data.result;

import com.google.gson.annotations.SerializedName;

public class WXUserInfo {
    /**
     * sex is a primitive, so a missing value reads as 0, which matches neither constant.
     */
    public static final int SEX_MAN = 1;
    public static final int SEX_FEMAL = 2;

    /**
     * openid	string	普通用户的标识，对当前开发者帐号唯一
     * nickname	string	普通用户昵称
     * sex	int	普通用户性别，1为男性，2为女性
     * province	string	普通用户个人资料填写的省份
     * city	string	普通用户个人资料填写的城市
     * headimgurl	string	用户头像，最后一个数值代表正方形头像大小（有0、46、64、96、132数值可选，0代表640*640正方形头像），用户没有头像时该项为空
     * privilege	string[]	用户特权信息，json数组，如微信沃卡用户为（chinaunicom）
     * unionid	string	用户统一标识。针对一个微信开放平台帐号下的应用，同一用户的unionid是唯一的。
     */
    @SerializedName("openid")
    public String openId;

    @SerializedName("nickname")
    public String nickName;

    @SerializedName("sex")
    public int sex;

    @SerializedName("province")
    public String province;

    @SerializedName("city")
    public String city;

    @SerializedName("headimgurl")
    public String headImgUrl;

    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("privilege")
    public String[] privilege;

    @SerializedName("unionid")
    public String unionId;
}
