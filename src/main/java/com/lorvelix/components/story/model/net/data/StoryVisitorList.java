/*
 * Story viewer list: the view count, plus friends and guests kept in two separate lists of the
 * same Visitor shape.
 */
package com.lorvelix.components.story.model.net.data;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoryVisitorList {

    @SerializedName("viewnum")
    public int viewnum;

    @SerializedName("friend_list")
    public List<Visitor> friendList;

    @SerializedName("guest_list")
    public List<Visitor> guestList;

    /**
     * One view record: the viewer's profile and jid, the viewed story id, and mtime as a raw
     * string.
     */
    public static class Visitor{

        @SerializedName("user_info")
        public ComponentUserInfo userinfo;

        @SerializedName("mtime")
        public String mtime;

        @SerializedName("jid")
        public String jid;

        @SerializedName("story_id")
        public String storyId;
    }

}
