/*
 * Extends MemberInfo with Gson-bound profile fields: birthday, zodiac, campus data, counts and
 * privacy settings, all held as strings, plus int friend, grade and relation codes. It also holds
 * local top, mute and show_preview flags, along with helpers that read the gender and relation
 * codes. Counts such as friends_num are strings and have to be parsed before any arithmetic.
 */
package com.lorvelix.entity;

import android.text.TextUtils;

import com.lorvelix.members.model.MemberInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo extends MemberInfo implements Serializable {

    private static final long serialVersionUID = 3937117878458315808L;

    @SerializedName("birthday")
    public String birthday;
    
    @SerializedName("zodiac")
    public String zodiac;
    
    @SerializedName("campus_type")
    public String campus_type;
    
    @SerializedName("campus_entrance_year")
    public String campus_entrance_year;
    
    @SerializedName("score")
    public String score;
    
    @SerializedName("friends_num")
    public String friends_num;
    
    @SerializedName("followers_num")
    public String followers_num;
    
    @SerializedName("screenshot_num")
    public String screenshot_num;
    
    @SerializedName("privacy_comment")
    public String privacy_comment;
    
    @SerializedName("privacy_msg")
    public String privacy_msg;
    
    @SerializedName("privacy_story")
    public String privacy_story;
    
    @SerializedName("stranger_view_story")
    public String stranger_view_story;
    
    @SerializedName("is_friend")
    public int is_friend;
    
    @SerializedName("grade")
    public int grade;

    @SerializedName("is_relation")
    //1: XMPP好友　2:未关注 3:业务好友 4:业务关注 5:拉黑
    public int is_relation;

    /**
     * top and mute have no annotation, so Gson binds them by field name; both start at 0.
     */
    public int top = 0;

    public int mute=0;

    /**
     * transient keeps show_preview out of Java serialization and, under Gson's default rules, out
     * of JSON as well, so it resets to 0 after either.
     */
    public transient int show_preview=0;
    
    public static final String GENDER_MALE="m"; //男
    public static final String GENDER_FEMALE="f"; //女
    

    
    /**
     * Returns the inherited name field as it is, with no fallback when it is null or empty.
     */
    public String getDispalyNick(){
        return name;
    }
    
    /**
     * 
     * @param gender
     * @return 是否是女生
     */
    public static boolean isGirl(String gender){
        // Only the exact string "f" counts; null, empty, "m" or an uppercase "F" all return false.
        return !TextUtils.isEmpty(gender) && GENDER_FEMALE.equals(gender);
    }

    public boolean isBuddy(){
    	// Relation codes 1 and 3 count as buddies; 2, 4, 5 and any other value do not.
    	return is_relation ==1 || is_relation ==3;
    }
    
    @Override
    public String toString() {
        // Lists both its own fields and the inherited ones, but leaves out top, mute and
        // show_preview.
        return "UserInfo [birthday=" + birthday + ", zodiac=" + zodiac + ", campus_type=" + campus_type
                + ", campus_entrance_year=" + campus_entrance_year + ", score=" + score + ", friends_num=" + friends_num
                + ", followers_num=" + followers_num + ", screenshot_num=" + screenshot_num + ", privacy_comment="
                + privacy_comment + ", privacy_msg=" + privacy_msg + ", privacy_story=" + privacy_story
                + ", stranger_view_story=" + stranger_view_story + ", is_friend=" + is_friend + ", grade=" + grade
                + ", is_relation=" + is_relation + ", jid=" + jid + ", gender=" + gender + ", avatar=" + avatar
                + ", name=" + name + ", status=" + status + ", status_mtime=" + status_mtime + ", campus_id="
                + campus_id + ", campus_name=" + campus_name + ", campus_dept_name=" + campus_dept_name
                + ", campus_dept_id=" + campus_dept_id + ", is_blacklist=" + is_blacklist + "]";
    }
    
    
}
