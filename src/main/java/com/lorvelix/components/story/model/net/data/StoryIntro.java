/*
 * Serializable jump target that StoryInfo keeps in intro1. The goto fields are named for JSON,
 * while Gson maps type and text by their field names.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoryIntro implements Serializable {
    @SerializedName("goto_type")
    public String gotoType;
    public int type;
    @SerializedName("goto_data")
    public String gotoData;
    public String text;
    @SerializedName("goto_bauth")
    public String gotoBauth;

    @SerializedName("goto_channel_type")
    public String goto_channel_type;
}
