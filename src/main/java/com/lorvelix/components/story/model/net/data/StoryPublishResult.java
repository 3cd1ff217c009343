/*
 * Publish reply: a result code kept as a string, plus the created story.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

public class StoryPublishResult {

    @SerializedName("ret")
    public String ret;

    @SerializedName("info")
    public StoryInfo info;
}
