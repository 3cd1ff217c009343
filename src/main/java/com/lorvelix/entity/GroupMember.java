/*
 * Serializable group member record read from JSON: group id, jid, nickname, gender and avatar,
 * with a toString listing each.
 */
package com.lorvelix.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupMember implements Serializable {
    private static final long serialVersionUID = 8901645764871347187L;
    /**
     * Each SerializedName equals its field name, so renaming a field won't change the JSON key.
     */
    @SerializedName("group_id")
    public String group_id;
    @SerializedName("jid")
    public String jid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("gender")
    public String gender;
    @SerializedName("avatar")
    public String avatar;

    @Override
    public String toString() {
        return "GroupMember [group_id=" + group_id + ", jid=" + jid + ", nickname=" + nickname + ", gender=" + gender + ", avatar=" + avatar + "]";
    }
}
