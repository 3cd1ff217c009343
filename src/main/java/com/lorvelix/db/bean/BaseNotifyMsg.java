/*
 * Row bean for notification messages that maps each annotated field to a column. It declares its
 * own _id key instead of extending BaseBean.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;

import java.io.Serializable;

public class BaseNotifyMsg  implements Serializable {

    public static final String _ID = "_id";

    /**
     * rowid is stored in the _id column, which is the table's key.
     */
    @EADBField(fieldName = _ID, mode = EADBField.EADBFieldMode.Key)
    public long rowid;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String sender_jid;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String sender_nickname;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String service_type;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_body;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_extra;

    @EADBField(mode = EADBField.EADBFieldMode.NotNull , type = EADBField.EADBFieldType.Integer)
    public int msg_type;

    /**
     * Storing a long in an Integer column works because SQLite INTEGER values hold 64-bit numbers.
     */
    @EADBField(mode = EADBField.EADBFieldMode.NotNull , type = EADBField.EADBFieldType.Integer)
    public long msg_id;

    /**
     * is_read uses the Default column type rather than Integer, so its column type is left to
     * EADBField's default handling.
     */
    @EADBField(mode = EADBField.EADBFieldMode.NotNull , type = EADBField.EADBFieldType.Default)
    public boolean is_read;

    @EADBField(mode = EADBField.EADBFieldMode.NotNull , type = EADBField.EADBFieldType.Integer)
    public long _time;
}
