/*
 * Gson model of the newer discover page: two ad slots, page config and the content of the page
 * areas. Several nested types implement StoryItemContent, so ads, jump entries and banner groups
 * can be held under that same type as StoryInfo stories. The three jump lists in PageAreasEntity
 * all share the JumpEntity shape.
 */
package com.lorvelix.components.story.model.net.data;

import com.lorvelix.story.model.StoryItemContent;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 动态-发现页面
 */
public class StoryIndexV3Info {
    @SerializedName("ad_index_1")
    public StoryADIndex adIndex1 ;
    @SerializedName("ad_index_2")
    public StoryADIndex adIndex2;
    @SerializedName("config")
    public ConfigEntity config;
    @SerializedName("page_areas")
    public PageAreasEntity pageAreas;
    /**
     * Ad slot that holds a click address and a display address.
     */
    public static class StoryADIndex implements StoryItemContent{
        @SerializedName("click_url")
        public String clickUrl ;//广告点击地址
        @SerializedName("show_url")
        public String showUrl ;//广告显示地址
    }
    public static class ConfigEntity {
        @SerializedName("all_channel_switch")
        public int allChannelSwitch;
        @SerializedName("channel_index_url")
        public String channel_index_url;
        @SerializedName("show_order")
        public List<String> showOrder;
    }
    public static class PageAreasEntity {
        @SerializedName("my_story")
        public MyStoryInfo myStory;
        @SerializedName("hot_story_list")
        public List<StoryInfo> hotStoryList;
        @SerializedName("hot_channel_list")
        public List<PageAreasEntity.JumpEntity> hotChannelList ;
        @SerializedName("column_list")
        public List<PageAreasEntity.JumpEntity> columnList;
        @SerializedName("banner_list")
        public List<PageAreasEntity.JumpEntity> bannerList;
        @SerializedName("story_list")
        public List<StoryInfo> storyList;
        /**
         * Tappable entry used by the hot channel, column and banner lists. It carries goto fields
         * and optional yaml_data extras.
         */
        public static class JumpEntity implements StoryItemContent{
            @SerializedName("name")
            public String name ;
            @SerializedName("rid")
            public String rid ;
            @SerializedName("intro")
            public String intro;
            @SerializedName("icon_type")
            public String icon_type ;
            @SerializedName("icon")
            public String icon ;
            @SerializedName("goto_type")
            public String gotoType ;
            @SerializedName("goto_data")
            public String gotoData ;
            @SerializedName("goto_bauth")
            public String gotoBauth ;
            @SerializedName("yaml_data")
            public JumpYamlData yamlData;
            public static class JumpYamlData {
                @SerializedName("channel_pic")
                public String channelPic ;
                @SerializedName("goto_channel_type")
                public String goto_channel_type;
            }
            /**
             * Has no SerializedName, so Gson maps it by the field name isFake. It stays false when
             * that key is absent.
             */
            public boolean isFake;
            /**
             * True only for the exact lowercase string "gif"; null or "GIF" gives false.
             */
            public boolean isGifIcon(){
                return "gif".equals(icon_type);
            }
        }

        /**
         * Has no SerializedName, so Gson would look for an mBannerList key. It groups banner
         * entries into one StoryItemContent item.
         */
        public static class StoryBannerListInfo implements StoryItemContent{
            public List<JumpEntity> mBannerList;
        }
    }

}
