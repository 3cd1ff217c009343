package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.annotate.EADBField.EADBFieldMode;
import com.lorvelix.common.db.annotate.EADBField.EADBFieldType;

import java.util.Arrays;

public class UserInfoTable extends ChatSettingData  {
    private static final long serialVersionUID = 2396646174168217561L;
    /**
     * The table is named after the simple class name, "UserInfoTable".
     */
    public static final String TABLE_NAME = UserInfoTable.class.getSimpleName();

    /**
     * Each string equals the name of a field below, so rename both together.
     */
    public static final class Columns {
        public static final String CONTENT = "content";
        public static final String IS_RELATION = "is_relation";
        public static final String JID = "jid";
    }

    /**
     * jid is NotNull and Unique, which gives one row per jid.
     */
    @EADBField(mode = {EADBFieldMode.NotNull, EADBFieldMode.Unique}, type = EADBFieldType.Text)
    public String jid;
    @EADBField(type = EADBFieldType.Blob)
    public byte[] content;
    @EADBField(type = EADBFieldType.Integer)
    public int is_relation;

    @Override
    public String toString() {
        // content prints element by element, and a null array prints as null. top, receive_notify
        // and rowid are inherited from ChatSettingData.
        return "UserInfoTable [jid=" + jid + ", content="
                + (content != null ? Arrays.toString(content) : null)
                + ", is_relation=" + is_relation + ", top=" + top + ", receive_notify="
                + receive_notify + ", rowid=" + rowid + "]";
    }




}
