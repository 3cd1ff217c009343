/*
 * Gson model for a story's music detail: the story itself under "info", the track under
 * "music_info" and a partner source under "partner_info". The two nested blocks are inner classes,
 * so Java serialization of either one also writes its enclosing StoryMusicDetail, which is itself
 * Serializable.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoryMusicDetail implements Serializable {
    private static final long serialVersionUID = 3569278234208690565L;

    @SerializedName("info")
    public StoryInfo info;

    @SerializedName("music_info")
    public MusicInfo music_info;

    @SerializedName("partner_info")
    public PartnerInfo partner_info;

    /**
     * Track data; music_start_second is a float, so fractional start offsets survive parsing, and
     * music_type is an int that reads 0 when the key is absent.
     */
    public class MusicInfo implements Serializable{
        private static final long serialVersionUID = 1271188018505388975L;
        @SerializedName("music_id")
        public String music_id;

        @SerializedName("title")
        public String title;

        @SerializedName("artist")
        public String artist;

        @SerializedName("music_start_second")
        public float music_start_second;

        @SerializedName("music_type")
        public int music_type;

        @SerializedName("music_url")
        public String music_url;

        @SerializedName("pic")
        public String pic;
    }

    public class PartnerInfo implements Serializable{
        private static final long serialVersionUID = 6075464974778149099L;

        @SerializedName("pic")
        public String pic;

        @SerializedName("partner_music_id")
        public String partner_music_id;

        @SerializedName("music_id")
        public String music_id;

        @SerializedName("link")
        public String link;

        @SerializedName("partner")
        public String partner;

        @SerializedName("file_type")
        public String file_type;

        /**
         * Unlike music_start_second, the partner duration arrives as a string and must be parsed
         * by whoever reads it.
         */
        @SerializedName("duration")
        public String duration;

        @SerializedName("artist")
        public String artist;

        @SerializedName("title")
        public String title;
    }
}
