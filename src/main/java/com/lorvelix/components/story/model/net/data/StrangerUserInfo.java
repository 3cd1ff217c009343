/*
 * Gson model of a stranger's profile as listed by StoryRandomUser. Nearly every attribute, from
 * cellphone and birthday to labels and status_time, is kept as a raw string.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

public class StrangerUserInfo {
    @SerializedName("jid")
    public String jid;

    @SerializedName("cellphone")
    public String cellphone;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("avatar_state")
    public String avatarState;

    @SerializedName("gender")
    public String gender;

    @SerializedName("birthday")
    public String birthday;

    @SerializedName("intro")
    public String intro;

    @SerializedName("company")
    public String company;

    @SerializedName("vocation")
    public String vocation;

    @SerializedName("hometown")
    public String hometown;

    @SerializedName("invitation_code")
    public String invitationCode;

    @SerializedName("relationship")
    public String relationship;

    @SerializedName("school")
    public String school;

    @SerializedName("school_id")
    public String schoolId;

    @SerializedName("primary_device_id")
    public String primaryDeviceId;

    @SerializedName("background")
    public String background;

    /**
     * labels is one string, not a list, so any splitting is left to the reader.
     */
    @SerializedName("labels")
    public String labels;

    @SerializedName("state")
    public String state;

    @SerializedName("status")
    public String status;

    @SerializedName("status_time")
    public String statusTime;

    @SerializedName("living_at")
    public String livingAt;

    /**
     * score, is_buddy and common_contact are the only numeric fields; as ints they read 0 when the
     * JSON omits them, which cannot be told apart from a sent 0.
     */
    @SerializedName("score")
    public int score;

    @SerializedName("is_buddy")
    public int isBuddy;

    @SerializedName("common_contact")
    public int commonContact;
}
