/*
 * Serializable Gson model of one comment with its author. Identity rests on commentid alone, so
 * two instances with the same id are equal and hash alike, whatever their text or user.
 */
package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentInfo implements Serializable{

    @SerializedName("comment_id")
    public int commentid;

    @SerializedName("comment")
    public String comment;

    @SerializedName("ctime")
    public String ctime;

    @SerializedName("audit_stat")
    public int auditStat;

    @SerializedName("user_info")
    public ComponentUserInfo userInfo;

    @Override
    public int hashCode() {
        // For example, commentid 5 hashes to 36.
        return 31+commentid;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this){
            return true;
        }else if(obj != null && getClass() == obj.getClass()){
            CommentInfo ci = (CommentInfo) obj;
            return commentid == ci.commentid;
        }
        return false;
    }
}
