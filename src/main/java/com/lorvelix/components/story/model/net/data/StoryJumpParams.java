/*
 * Gson model for a jump payload that bundles up to four optional parts: the user, a web page
 * address, a story channel and a component app entry. Each field maps one JSON object, and a part
 * missing from the JSON stays null, so readers check each field before use. The whole class is
 * marked deprecated.
 */
package com.lorvelix.components.story.model.net.data;

import com.lorvelix.components.common.network.data.AppListResult;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class StoryJumpParams {

    @SerializedName("user_info")
    public UserInfoEntity userInfo;

    @SerializedName("h5_info")
    public H5InfoEntity h5Info;

    @SerializedName("channel_info")
    public StoryChannel channelInfo;

    @SerializedName("component_info")
    public AppListResult.ComAppInfo componentInfo;


    /**
     * Nested user block; gender is held as a string, not a number.
     */
    public static class UserInfoEntity {

        @SerializedName("jid")
        public String jid;

        @SerializedName("nickname")
        public String nickname;

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("gender")
        public String gender;
    }

    public static class H5InfoEntity {
        @SerializedName("url")
        public String url;
    }

    /**
     * Flat component record whose fields, orderval and status included, are all plain strings.
     */
    public static class ComponentInfoEntity {

        @SerializedName("appid")
        public String appid;

        @SerializedName("icon")
        public String icon;

        @SerializedName("name")
        public String name;

        @SerializedName("url")
        public String url;

        @SerializedName("type")
        public String type;

        @SerializedName("detail")
        public String detail;

        @SerializedName("script")
        public String script;

        @SerializedName("appkey")
        public String appkey;

        @SerializedName("status")
        public String status;

        @SerializedName("orderval")
        public String orderval;

    }
}
