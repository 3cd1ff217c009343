/*
 * Wraps a single StoryInfo under the JSON key "info"; Java-serializable as a whole.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StorySpliceDetail implements Serializable {

    @SerializedName("info")
    public StoryInfo info;

}
