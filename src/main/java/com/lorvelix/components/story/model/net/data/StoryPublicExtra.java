/*
 * Gson model for one tool used when publishing a story, together with the target channel ids and
 * the resulting story's ids.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

public class StoryPublicExtra {
    //use_tool 工具类型 3 滤镜 4 拼图 5 音乐
    public final static int TYPE_FILTER = 3;
    public final static int TYPE_PUZZLE = 4;
    public final static int TYPE_BGM = 5;
    public final static int TYPE_TAG = 6;

    /**  使用的工具 id
     */
    @SerializedName("res_id")
    public String resId;

    @SerializedName("title")
    public String title;

    // 3 滤镜 4拼图 5音乐 6标签
    @SerializedName("type")
    public int type;

    @SerializedName("to_channel_ids")
    public String[] toChannelIds;

    @SerializedName("story_jid")
    public String storyJid;

    @SerializedName("story_id")
    public String storyId;
}
