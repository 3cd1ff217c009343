/*
 * Serializable member record filled by Gson from JSON keys named in the annotations, with every
 * value kept as a String.
 */
package com.lorvelix.members.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberInfo implements Serializable {
    /**
     * Fixed so that serialized instances, such as those passed in intent extras, stay compatible
     * while the class shape stays the same.
     */
    private static final long serialVersionUID = -5551345819573512146L;
    /**
     * Each SerializedName value is the JSON key Gson maps to the field below; renaming a field in
     * Java leaves the mapping unchanged, but changing the annotation breaks it.
     */
    @SerializedName(value = "jid")
    public String jid;
    @SerializedName(value = "gender")
    public String gender;
    @SerializedName(value = "avatar")
    public String avatar;
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "status")
    public String status;
    @SerializedName(value = "status_mtime")
    public String status_mtime;
    @SerializedName(value = "campus_id")
    public String campus_id;
    @SerializedName(value = "campus_name")
    public String campus_name;
    @SerializedName(value = "campus_dept_name")
    public String campus_dept_name;
    @SerializedName(value = "campus_dept_id")
    public String campus_dept_id;
    /**
     * The blacklist flag is a String, not a boolean, so callers must compare its text.
     */
    @SerializedName(value = "is_blacklist")
    public String is_blacklist;

    /**
     * Lists every field for logging, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "MemberInfo [jid=" + jid + ", gender=" + gender + ", avatar=" + avatar
                + ", name=" + name + ", status=" + status + ", status_mtime=" + status_mtime
                + ", campus_id=" + campus_id + ", campus_name=" + campus_name
                + ", campus_dept_name=" + campus_dept_name + ", campus_dept_id=" + campus_dept_id
                + ", is_blacklist=" + is_blacklist + "]";
    }
}
