/*
 * School summary with id, name, one story, and the storynum and goodnum counters, both kept as
 * strings rather than numbers.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

public class StorySchool {
    @SerializedName("school_id")
    public String schoolId;

    @SerializedName("school")
    public String schoolName;

    @SerializedName("story_info")
    public StoryInfo storyInfo;

    @SerializedName("storynum")
    public String storynum;

    @SerializedName("goodnum")
    public String goodnum;
}
