/*
 * Gson model of collected stories; with no SerializedName, fields bind to keys list and
 * totalcount.
 */
package com.lorvelix.story.net.data;

import com.lorvelix.components.story.model.net.data.StoryInfo;

import java.util.List;

public class CollectStoryListResult {
    public List<StoryInfo> list;
    public int totalcount;
}
