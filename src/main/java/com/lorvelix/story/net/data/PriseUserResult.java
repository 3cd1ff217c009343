/*
 * Gson model of a page of users who liked an item, each with user info and a ctime, plus a total
 * count.
 */
package com.lorvelix.story.net.data;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * summary:
 *      喜欢用户结果
 */

public class PriseUserResult {
    @SerializedName("good_list")
    public List<PriseUser> list;

    @SerializedName("totalcount")
    public int totalcount;

    public static class PriseUser {
        @SerializedName("user_info")
        public ComponentUserInfo userInfo;

        /**
         * Bound by its field name, ctime, since it has no SerializedName.
         */
        public String ctime;
    }
}
