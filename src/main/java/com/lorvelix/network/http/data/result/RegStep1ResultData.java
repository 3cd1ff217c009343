/*
 * Reply to the first registration step. The object under login maps into LoginInfo, whose mobile,
 * pwd, jid and ctime are all Strings.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

public class RegStep1ResultData extends BaseResult {

    @SerializedName("login")
    public LoginInfo login;

    public class LoginInfo{
        @SerializedName("mobile")
        public String mobile;

        @SerializedName("pwd")
        public String pwd;

        @SerializedName("jid")
        public String jid;

        @SerializedName("ctime")
        public String ctime;
    }
}
