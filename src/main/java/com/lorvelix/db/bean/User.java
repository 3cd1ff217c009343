package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

/**
 * Every field uses the bare EADBField annotation, with no type or mode given.
 */
public class User extends BaseBean {
    @EADBField
    public String mobile;
    @EADBField
    public String pwd;
    @EADBField
    public String jid;
    @EADBField
    public String deviceId;
    @EADBField
    public String sessionKey;

    @Override
    public String toString() {
        return "User [mobile=" + mobile + ", pwd=" + pwd + ", jid=" + jid
                + ", deviceId=" + deviceId + ", sessionKey=" + sessionKey + "]";
    }

}
