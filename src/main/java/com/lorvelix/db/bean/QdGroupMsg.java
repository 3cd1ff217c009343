/*
 * Extends QdBaseMsg with a required long gid and an int gstat that starts at 0. The inherited
 * group_id, by contrast, is a String. toString prints only msgtype.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;

public class QdGroupMsg extends QdBaseMsg {

    public static final String TABLE_NAME = QdGroupMsg.class.getSimpleName();

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int gstat = 0; // 群消息状态

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type =
            EADBField.EADBFieldType.Integer)
    public long gid; // 哪个群

    @Override
    public String toString() {
        return "QdGroupMsg [msgtype=" + msgtype + "]";
    }
}
