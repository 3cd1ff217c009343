/*
 * Gson model of a response that combines an open flag, a link string, recommendation entries and
 * stories, each set split into two JSON-keyed lists.
 */
package com.lorvelix.story.net.data;

import com.lorvelix.components.common.network.data.BaseResult;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.story.model.StoryItemContent;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampusHomeResult extends BaseResult {
    @SerializedName("campus_is_open")
    public String campusIsOpen;

    /**
     * Only the exact string "1" counts as open, so null, "0", "true" or any other value gives
     * false.
     */
    public boolean isCampusOpen() {
        return "1".equals(campusIsOpen);
    }

    @SerializedName("near_campus_link")
    public String nearCampusLink;

    @SerializedName("recommend_list")
    public RecommendPart recommendPart;

    @SerializedName("story_list")
    public StoryPart storyPart;

    public static class StoryPart {
        @SerializedName("part1")
        public List<StoryInfo> part1;

        @SerializedName("part2")
        public List<StoryInfo> part2;
    }

    public static class RecommendPart {
        @SerializedName("part1")
        public List<StoryRecommendInfo> part1List;

        /**
         * The JSON key default is a Java keyword, so SerializedName maps it onto defaultList.
         */
        @SerializedName("default")
        public List<StoryRecommendInfo> defaultList;

        public static class StoryRecommendInfo implements StoryItemContent{
            @SerializedName("title")
            public String title;

            @SerializedName("pic")
            public String pic;

            @SerializedName("link")
            public String link;

            /**
             * Has no SerializedName, so Gson binds it to an isFake key by field name and leaves it
             * false when the response lacks one; code can still set it after parsing.
             */
            public boolean isFake;
        }
    }
}
