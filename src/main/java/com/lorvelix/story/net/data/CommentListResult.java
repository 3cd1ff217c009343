/*
 * Gson model of a comment list plus two integer counters from priv_msg and priv_comment, which
 * stay 0 when absent.
 */
package com.lorvelix.story.net.data;

import com.lorvelix.components.common.network.data.CommentInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentListResult {
    @SerializedName("comment_list")
    public List<CommentInfo> list;
    @SerializedName("priv_msg")
    public int priv_msg;
    @SerializedName("priv_comment")
    public int priv_comment;
}
