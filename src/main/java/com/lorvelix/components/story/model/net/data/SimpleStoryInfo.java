/*
 * Serializable subset of a story with its owner jid, story id, resource and local file path, built
 * from a full StoryInfo.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleStoryInfo implements Serializable {

    @SerializedName("jid")
    public String jid;
    @SerializedName("story_id")
    public String storyId;
    @SerializedName("res")
    public String res;
    @SerializedName("loc_path")
    public String localPath;

    /**
     * Copies four field references one to one. StoryInfo's local-only localResPath is kept here
     * under the loc_path key, so it survives Gson round trips. A null argument throws
     * NullPointerException.
     */
    public static SimpleStoryInfo valueOfStoryInfo(StoryInfo storyInfo) {
        SimpleStoryInfo info = new SimpleStoryInfo();
        info.jid = storyInfo.jid;
        info.storyId = storyInfo.storyId;
        info.res = storyInfo.res;
        info.localPath = storyInfo.localResPath;
        return info;
    }
}
