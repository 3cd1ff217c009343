/*
 * Gson-bound profile details for one jid: single strings for emotion, intro, high school and its
 * id, and string lists for hobbies, liked brands and liked stars. Each annotation gives the JSON
 * key, and a list field stays null when its key is absent.
 */
package com.lorvelix.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDetail {
    public UserDetail() {

    }

    @SerializedName("jid")
    public String jid;

    @SerializedName("emotion")
    public String emotion;

    @SerializedName("intro")
    public String intro;

    @SerializedName("hobbies")
    public List<String> hobbies;

    @SerializedName("like_brand")
    public List<String> like_brand;

    @SerializedName("like_superstar")
    public List<String> like_superstar;

    @SerializedName("highschool")
    public String highschool;

    @SerializedName("highschool_id")
    public String highschool_id;

}
