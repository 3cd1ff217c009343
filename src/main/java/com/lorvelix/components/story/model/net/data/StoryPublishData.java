/*
 * Gson model of a story publish body: title, media type, resource, thumbnail, channel ids with
 * their tag names, and the tools used.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StoryPublishData {

    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public int type;

    @SerializedName("res")
    public String res;

    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("channel_ids")
    public List<String> channels;

    @SerializedName("tags")
    public List<String> channelNames;

    /**
     * Starts as an empty list, so tool entries can be added without a null check.
     */
    @SerializedName("use_tools")
    public List<StoryPublicExtra> extras = new ArrayList<>(1);
}
