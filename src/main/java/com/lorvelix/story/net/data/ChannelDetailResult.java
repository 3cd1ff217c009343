/*
 * Gson model for a channel detail response: one info object with the channel's descriptive fields
 * and a nested play_info that holds a StoryInfo and a music entry. Unlike several neighbouring
 * results, it does not extend BaseResult.
 */
package com.lorvelix.story.net.data;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelDetailResult {
    @SerializedName("info")
    public ChannelInfo info;

    public static class ChannelInfo {
        @SerializedName("channel_id")
        public String channelId;

        @SerializedName("channel_type")
        public String channelType;

        @SerializedName("icon")
        public String icon;

        @SerializedName("title")
        public String title;

        @SerializedName("intro")
        public String intro;

        @SerializedName("res_id")
        public String resId;

        @SerializedName("ctime")
        public String ctime;

        /**
         * Counts arrive as strings, so storyNum and viewNum must be parsed before any arithmetic,
         * and a non-numeric value would make Integer.parseInt throw.
         */
        @SerializedName("story_num")
        public String storyNum;

        @SerializedName("view_num")
        public String viewNum;

        @SerializedName("story_jid")
        public String storyJid;

        @SerializedName("story_id")
        public String storyId;

        /**
         * Either part of play_info stays null when its key is missing from the response.
         */
        @SerializedName("play_info")
        public PlayInfoInfo playInfo;

        public static class PlayInfoInfo {
            @SerializedName("story_info")
            public StoryInfo storyInfo;

            @SerializedName("music_info")
            public ChanelMusicInfo musicInfo;
        }

        public static class ChanelMusicInfo {
            @SerializedName("jid")
            public String jid;

            @SerializedName("ctime")
            public String ctime;

            /**
             * All target channel ids come as one string, not a list, so the caller must split it.
             */
            @SerializedName("to_channels_ids")
            public String toChannelsIds;

            @SerializedName("name")
            public String name;

            @SerializedName("type")
            public String type;

            @SerializedName("res")
            public String res;

            @SerializedName("music_id")
            public String musicId;

            /**
             * With a wildcard element type, Gson builds generic values for each element: maps for
             * objects, lists for arrays, strings, booleans and doubles for numbers.
             */
            @SerializedName("data_yaml")
            public List<?> dataYaml;

            @SerializedName("support_appver_android")
            public String supportAppverAndroid;

            @SerializedName("support_appver_ios")
            public String supportAppverIos;
        }
    }
}
