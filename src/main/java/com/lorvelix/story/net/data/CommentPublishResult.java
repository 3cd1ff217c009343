/*
 * Gson model of the reply to publishing a comment: a ret string and an info object with the stored
 * comment's fields.
 */
package com.lorvelix.story.net.data;

import com.google.gson.annotations.SerializedName;

public class CommentPublishResult {
    @SerializedName("ret")
    public String ret;

    @SerializedName("info")
    public CommentResultInfo info;

    public static class CommentResultInfo {
        @SerializedName("jid")
        public String jid;

        @SerializedName("story_id")
        public String storyId;

        /**
         * Read as an int, unlike the string ids beside it, so a non-numeric value makes Gson's
         * parse fail.
         */
        @SerializedName("comment_id")
        public int commentid;

        @SerializedName("comment")
        public String comment;

        /**
         * All mentioned jids arrive in one string.
         */
        @SerializedName("at_jids")
        public String at_jids;

        @SerializedName("ctime")
        public String ctime;

        @SerializedName("fjid")
        public String fjid;
    }
}
