/*
 * Key-value row bean for settings and read markers. The constants are keys for the key column, and
 * value stores each setting as text.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

public class ConfigData extends BaseBean {
    public static final String KEY_MSG_READ_ID = "key_msg_read_id";
    public static final String KEY_CMSG_READ_ID = "key_cmsg_read_id";
    public static final String KEY_SELF_MSG_ID = "key_self_msg_id";
    /**
     * Unlike the other keys, this one ends with an underscore, so it is the start of a longer key.
     */
    public static final String KEY_MSG_READ_GROUP_PRE = "key_gmsg_read_id_";
    public static final String KEY_TAG_LOAD_TIME = "key_tag_load_time";

    public static final String KEY_NOTIFICATION_GOT_SOUND = "notification_got_sound";
    public static final String KEY_NOTIFICATION_REQ_BUDDY = "notification_new_buddy";
    public static final String KEY_NOTIFICATION_AGREED_BUDDY = "notification_agreed_buddy";
    public static final String KEY_NOTIFICATION_GOT_VIBRATION = "notification_got_vibration";

    /**
     * These defaults are booleans while value is non-null text, so they must be turned into text
     * before they are stored.
     */
    public static final boolean DEF_VALUE_NOTIFICATION_GOT_SOUND= true;
    public static final boolean DEF_VALUE_NOTIFICATION_GOT_VIBRATION = true;

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String key;

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String value;

}
