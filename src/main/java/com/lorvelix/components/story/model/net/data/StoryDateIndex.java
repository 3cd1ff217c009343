/*
 * Gson model for a date index of a user's stories. It holds a view permission, the first date, a
 * stranger preference, the owner's info and one entry per date with its story count and resources.
 * Only the nested entry type is Serializable; the outer index is not.
 */
package com.lorvelix.components.story.model.net.data;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoryDateIndex {
    @SerializedName("get_priv")
    public int getPriv;
    @SerializedName("first_date")
    public String firstDate;
    @SerializedName("pref_story_stranger")
    public int pref_story_stranger;
    @SerializedName("user_info")
    public ComponentUserInfo userInfo;
    @SerializedName("list")
    public List<StoryDateInfo> list;

    public static class StoryDateInfo implements Serializable {
        @SerializedName("jid")
        public String jid;
        @SerializedName("storynum")
        public String storynum;
        /**
         * A value of 1 means the viewer can see that date's stories.
         */
        @SerializedName("can_see") //0否1是
        public int canSee;
        @SerializedName("cdate")
        public String cdate;
        @SerializedName("reslist")
        public List<String> reslist;
    }
}
