/*
 * Gson model of a visitor response: a total count kept as a string and visitors grouped into
 * friend and other lists.
 */
package com.lorvelix.story.net.data;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * summary:
 *  访客结果
 */

public class StoryVisitorResult {
    @SerializedName("totalcount")
    public String totalcount;

    @SerializedName("list")
    public VisitorList list;

    /**
     * Each list stays null when its key is missing, so check before iterating.
     */
    public static class VisitorList {
        // 好友访客
        @SerializedName("friend")
        public List<ComponentUserInfo> friendList;
        // 陌生访客
        @SerializedName("other")
        public List<ComponentUserInfo> guestList;
    }
}
