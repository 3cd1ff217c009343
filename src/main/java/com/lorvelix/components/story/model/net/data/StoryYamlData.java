/*
 * Gson model of story display settings; every field, flags such as is_ad, wifi_auto_play and
 * play_after_story included, is a String, so readers compare text rather than booleans.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoryYamlData implements Serializable{

    /**
     * The head_, tips_ and unprefixed groups each carry a goto type, bauth, data and channel type;
     * only the unprefixed goto_type, goto_bauth and goto_data use camelCase Java names, while
     * goto_channel_type keeps its JSON name.
     */
    @SerializedName("head_goto_type")
    public String head_goto_type;

    @SerializedName("head_goto_data")
    public String head_goto_data;

    @SerializedName("head_icon")
    public String head_icon;

    @SerializedName("head_goto_bauth")
    public String head_goto_bauth;

    @SerializedName("head_goto_channel_type")
    public String head_goto_channel_type;

    @SerializedName("is_ad")
    public String is_ad;

    @SerializedName("tips_goto_type")
    public String tips_goto_type;

    @SerializedName("tips_goto_bauth")
    public String tips_goto_bauth;

    @SerializedName("tips_goto_data")
    public String tips_goto_data;

    @SerializedName("goto_channel_type")
    public String goto_channel_type;

    @SerializedName("tips_goto_channel_type")
    public String tips_goto_channel_type;

    @SerializedName("ad_tips")
    public String ad_tips;

    @SerializedName("tips_text")
    public String tips_text;

    @SerializedName("goto_type")
    public String gotoType;

    @SerializedName("goto_bauth")
    public String gotoBauth;

    @SerializedName("goto_data")
    public String gotoData;

    @SerializedName("wifi_auto_play")
    public String isWifiAutoPlay;

    @SerializedName("play_after_story")
    public String isPlayAfterStory;


}
