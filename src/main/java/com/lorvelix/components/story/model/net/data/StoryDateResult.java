/*
 * Gson model that lists dates, each with a story count and a cover, together with one permission
 * value. The nested StoryDate is Serializable, but the outer result is not.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoryDateResult {
    @SerializedName("priv")
    public int priv;
    @SerializedName("list")
    public List<StoryDate> list;

    public static class StoryDate implements Serializable {
        @SerializedName("jid")
        public String jid;
        @SerializedName("cdate")
        public String cdate;
        @SerializedName("story_num")
        public String story_num;
        @SerializedName("cover")
        public String cover;
    }
}
