package com.lorvelix.story.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 时间段
 */
public class StoryTimeSpan implements Serializable {

    /**
     * 片段ID
     */
    @SerializedName("id")
    public int id;

    /**
     * 开始播放时间
     */
    @SerializedName("st")
    public long startTime;

    /**
     * 结束播放时间
     */
    @SerializedName("et")
    public long endTime;

}
