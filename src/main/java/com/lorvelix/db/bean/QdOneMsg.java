/*
 * Extends QdBaseMsg with three integer flags, auto_destroy, mass_capture and mass_read, and adds a
 * constructor that fills the inherited core fields.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;

public class QdOneMsg extends QdBaseMsg {

    /**
     * These hold the same values, 0 and 1, as QdBaseMsg's constants, so either set can be compared
     * with direct.
     */
    public static final int DIRECT_MINE = 0;
    public static final int DIRECT_OTHER = 1;

    private static final long serialVersionUID = 3833407515987622457L;

    public static final String TABLE_NAME = QdOneMsg.class.getSimpleName();

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int auto_destroy;//是否阅后即焚

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int mass_capture;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int mass_read;
    
    public QdOneMsg(){} 
    
    /**
     * Sets only these seven inherited fields. group_id, msg_uuid, reserve and the flags keep their
     * Java defaults.
     */
    public QdOneMsg(String msgid, String jid, long _time, int stat, int direct, int msgtype, String content) {
        this.msgid = msgid;
        this.jid = jid;
        this._time = _time;
        this.stat = stat;
        this.direct = direct;
        this.msgtype = msgtype;
        this.content = content;
    }
    
    /**
     * True only for msgtype 10002 or 12. getDataType maps 10002 to 10003 or 10004, while 12 falls
     * through to the default 10000.
     */
    public boolean isUpMsg() {
        return msgtype == 10002 || msgtype == 12;
    }

    @Override
    public String toString() {
        return "QdOneMsg [msgtype=" + msgtype + "]";
    }

}
