package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

import java.io.Serializable;

public class UGCSender extends BaseBean implements Serializable{
    private static final long serialVersionUID = -662456570294759402L;
    /**
     * is_from_random, recent and selected have no EADBField annotation. Even so, is_from_random
     * and recent take part in equals and hashCode, while selected does not.
     */
    public boolean is_from_random;
    public String recent;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int utype;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String uid;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String uname;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String uicon;
    @EADBField(type = EADBField.EADBFieldType.Default)
    public boolean uischecked;
    /**
     * disable is left out of equals and hashCode, so two senders that differ only in disable
     * compare equal.
     */
    @EADBField(type = EADBField.EADBFieldType.Default)
    public boolean disable;
    @EADBField(type = EADBField.EADBFieldType.Default)
    public boolean uisrecent;

    public boolean selected;//是否选中，不保存

    @Override
    public String toString() {
        return "UGCSender [is_from_random=" + is_from_random + ", recent=" + recent + ", utype=" + utype + ", uid="
                + uid + ", uname=" + uname + ", uicon=" + uicon + ", uischecked=" + uischecked + ", disable=" + disable + ", uisrecent=" + uisrecent + ", selected=" + selected + "]";
    }

    /**
     * This hashes exactly the fields equals compares, so equal senders hash alike. 1231 and 1237
     * are the values Boolean.hashCode gives for true and false.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (is_from_random ? 1231 : 1237);
        result = prime * result + ((recent == null) ? 0 : recent.hashCode());
        result = prime * result + ((uicon == null) ? 0 : uicon.hashCode());
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        result = prime * result + (uischecked ? 1231 : 1237);
        result = prime * result + (uisrecent ? 1231 : 1237);
        result = prime * result + ((uname == null) ? 0 : uname.hashCode());
        result = prime * result + utype;
        return result;
    }

    /**
     * The exact class must match, so a subclass instance never equals a UGCSender. A null field
     * only matches null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UGCSender other = (UGCSender) obj;
        if (is_from_random != other.is_from_random)
            return false;
        if (recent == null) {
            if (other.recent != null)
                return false;
        } else if (!recent.equals(other.recent))
            return false;
        if (uicon == null) {
            if (other.uicon != null)
                return false;
        } else if (!uicon.equals(other.uicon))
            return false;
        if (uid == null) {
            if (other.uid != null)
                return false;
        } else if (!uid.equals(other.uid))
            return false;
        if (uischecked != other.uischecked)
            return false;
        if (uisrecent != other.uisrecent)
            return false;
        if (uname == null) {
            if (other.uname != null)
                return false;
        } else if (!uname.equals(other.uname))
            return false;
        if (utype != other.utype)
            return false;
        return true;
    }


}
