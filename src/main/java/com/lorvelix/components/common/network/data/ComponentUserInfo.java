/*
 * Extends MemberInfo with profile and preference strings, and lets a user travel through a Parcel,
 * Java serialization or Gson. Equality and hash rest only on jid, and a null jid equals another
 * null jid. The parcel carries eight inherited fields, written and read in the same order, so this
 * class's own fields stay null after unparceling. fromUserInfo copies those same eight fields out
 * of a UserInfo.
 */
package com.lorvelix.components.common.network.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.members.model.MemberInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComponentUserInfo extends MemberInfo implements Parcelable,Serializable {

    @SerializedName("vtime")
    public String vtime;
    public String birthday;
    public String relationship;
    public String living_at;
    public String pref_message;
    public String pref_story_comment;
    public String pref_story_view;
    public String pref_story_stranger;
    public String capture_count;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With jid as the only input, the result is 31 plus jid.hashCode(), or 31 for a null jid,
        // which keeps it consistent with equals.
        result = prime * result + ((jid == null) ? 0 : jid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }else if (obj == null) {
            return false;
        }else if (getClass() != obj.getClass()) {
            return false;
        }else {
            ComponentUserInfo other = (ComponentUserInfo) obj;
            if (jid == null) {
                if (other.jid != null)
                    return false;
            } else if (!jid.equals(other.jid))
                return false;
            return true;
        }
    }

    @Override
    public String toString() {
        // Labels some inherited fields by other names (name as nickname, campus_id as schoolId,
        // campus_dept_name as deptName); vtime is not printed.
        return "ComponentUserInfo{" +
                "jid='" + jid + '\'' +
                ", gender='" + gender + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + name + '\'' +
                ", schoolId='" + campus_id + '\'' +
                ", school='" + campus_name + '\'' +
                ", status='" + status + '\'' +
                ", status_time='" + status_mtime + '\'' +
                ", deptName='" + campus_dept_name + '\'' +
                ", deptId='" + campus_dept_id + '\'' +
                ", birthday='" + birthday + '\'' +
                ", relationship='" + relationship + '\'' +
                ", living_at='" + living_at + '\'' +
                ", pref_message='" + pref_message + '\'' +
                ", pref_story_comment='" + pref_story_comment + '\'' +
                ", pref_story_view='" + pref_story_view + '\'' +
                ", pref_story_stranger='" + pref_story_stranger + '\'' +
                ", capture_count='" + capture_count + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names, so this order must match the reads in the Parcel
        // constructor exactly. A field added in one place but not the other shifts every later
        // value.
        dest.writeString(this.jid);
        dest.writeString(this.gender);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeString(this.campus_id);
        dest.writeString(this.campus_name);
        dest.writeString(this.status);
        dest.writeString(this.status_mtime);
    }

    public ComponentUserInfo() {
    }

    /**
     * Chains to the empty constructor, then copies; a null userInfo leaves every field at its
     * default.
     */
    public ComponentUserInfo(UserInfo userInfo) {
        this();
        fromUserInfo(userInfo);
    }

    public void fromUserInfo(UserInfo userInfo) {
        if(userInfo != null){
            this.jid = userInfo.jid;
            this.avatar = userInfo.avatar;
            this.name = userInfo.name;
            this.campus_name = userInfo.campus_name;
            // String.valueOf renders campus_id and status_mtime as text to fit this class's string
            // fields.
            this.campus_id = String.valueOf(userInfo.campus_id);
            this.status = userInfo.status;
            this.status_mtime = String.valueOf(userInfo.status_mtime);
            this.gender = userInfo.gender;
        }
    }

    /**
     * Reads the eight strings in the order writeToParcel wrote them; vtime, birthday and the
     * preference fields are not restored.
     */
    protected ComponentUserInfo(Parcel in) {
        this.jid = in.readString();
        this.gender = in.readString();
        this.avatar = in.readString();
        this.name = in.readString();
        this.campus_id = in.readString();
        this.campus_name = in.readString();
        this.status = in.readString();
        this.status_mtime = in.readString();
    }

    /**
     * Android looks up CREATOR to rebuild instances from a Parcel; newArray only allocates an
     * empty array of the given size.
     */
    public static final Parcelable.Creator<ComponentUserInfo> CREATOR = new Parcelable.Creator<ComponentUserInfo>() {
        @Override
        public ComponentUserInfo createFromParcel(Parcel source) {
            return new ComponentUserInfo(source);
        }

        @Override
        public ComponentUserInfo[] newArray(int size) {
            return new ComponentUserInfo[size];
        }
    };
}
