/*
 * Base message record extended by QdOneMsg and QdGroupMsg. It holds the message id, jid, group id,
 * time, status, direction, type, content, and read and snap bookkeeping fields, most of them
 * EADBField-annotated. Through IItemData, getDataType maps msgtype together with direct to an
 * integer data-type code. Some msgtypes give one code for both directions; the rest choose between
 * a mine code and an other code. equals and hashCode build on the BaseBean result and add msgid
 * and msgtype.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.utils.LogUtils;

import java.io.Serializable;

public class QdBaseMsg extends BaseBean implements IItemData, Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * getDataType compares direct only with DIRECT_MINE, so any other value, not only
	 * DIRECT_OTHER, takes the "other" code.
	 */
	public static final int DIRECT_MINE = 0;
    public static final int DIRECT_OTHER = 1;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msgid;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String jid;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String group_id;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long read_time;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_snap_users;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int read_destroy;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_uuid;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_readed_users;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long _time;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int stat;                        // 此消息状态
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int direct;                      // DIRECT_MINE OR DIRECT_OTHER

    /**
     * Not annotated, so it is held only in memory.
     */
    public int img_progress;


    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int msgtype;                    //消息类型

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int is_shot;                    // 消息是否是阅后即焚

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String content;                 // 消息内容

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String reserve;

    public QdBaseMsg() {
    }
    
    @Override
    public int getDataType() {
        // Passes this object's msgtype. Subclasses can override the protected overload.
        return getDataType(msgtype);
    }
    
    /**
     * direct is always read from the field, even when a different msgtype is passed in. Any
     * msgtype not listed below keeps the default 10000. Example: msgtype 10001 or 20001 gives
     * 10001 when direct is DIRECT_MINE and 10002 otherwise.
     */
    protected int getDataType(int msgtype) {
        int dataType = 10000;
        if (msgtype == 20006
        		|| msgtype == 20007
                || msgtype == 20008
                || msgtype == 20010
                || msgtype == 1010
                || msgtype == 1011
                || msgtype == 1009
                || msgtype == 10010
                || msgtype == 20009
                || msgtype == 20012
                || msgtype == 1100001
                || msgtype == 100122004) {
            // Every type in this list gives 10020 whatever direct is.
            dataType = 10020;
        } else if (msgtype == 20) {
            dataType = 10019;
        } else if (msgtype == 1001323) {
            dataType = 10023;
        } else if (msgtype == 10001 || msgtype == 20001) {
            if (direct == DIRECT_MINE) {
                dataType = 10001;
            } else {
                dataType = 10002;
            }
        } else if (msgtype == 10002 || msgtype == 20002) {
            if (direct == DIRECT_MINE) {
                dataType = 10003;
            } else {
                dataType = 10004;
            }
        } else if (msgtype == 10003 || msgtype == 20003) {
            if (direct == DIRECT_MINE) {
                dataType = 10005;
            } else {
                dataType = 10006;
            }
        } else if (msgtype == 10004 || msgtype == 20004) {
            if (direct == DIRECT_MINE) {
                dataType = 10007;
            } else {
                dataType = 10008;
            }
        } else if (msgtype == 10005 || msgtype == 20005) {
            if (direct == DIRECT_MINE) {
                dataType = 10009;
            } else {
                dataType = 10010;
            }
        } else if (msgtype == 1001318 || msgtype == 200141019) {
            if (direct == DIRECT_MINE) {
                dataType = 10013;
            } else {
                dataType = 10014;
            }
        } else if (msgtype == 13 || msgtype == 1015) {
            if (direct == DIRECT_MINE) {
                dataType = 10011;
            } else {
                dataType = 10012;
            }
        } else if (msgtype == 10006 || msgtype == 20011) {
            if (direct == DIRECT_MINE) {
                dataType = 10015;
            } else {
                dataType = 10016;
            }
        } else if (msgtype == 10008) {
            if (direct == DIRECT_MINE) {
                dataType = 10017;
            } else {
                dataType = 10019;
            }
        } else if (msgtype == 10007) {
            if (direct == DIRECT_MINE) {
                dataType = 10017;
            } else {
                dataType = 10018;
            }
        } else if (msgtype == 1001327 || msgtype == 200141029
                || msgtype == 1001321 || msgtype == 200141023
                || msgtype == 1001322 || msgtype == 200141024) {
            if (direct == DIRECT_MINE) {
                dataType = 10021;
            } else {
                dataType = 10022;
            }
        } else if (msgtype == 1001326 || msgtype == 200141028) {
            if (direct == DIRECT_MINE) {
                dataType = 10025;
            } else {
                dataType = 10024;
            }
        } else if (msgtype == 1001329 || msgtype == 200141031) {
            if (direct == DIRECT_MINE) {
                dataType = 10027;
            } else {
                dataType = 10026;
            }
        } else if (msgtype == 1001331 || msgtype == 1001332) {
            dataType = 10028;
        }

        if (dataType == -1) {
            LogUtils.log("WLTest", "msgtype:" + msgtype);
        }
        return dataType;
    }

    /**
     * Only the BaseBean hash, msgid and msgtype feed in, matching equals. So stat, content or
     * _time can change without changing the hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((msgid == null) ? 0 : msgid.hashCode());
        result = prime * result + msgtype;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Because the runtime classes must match, a QdOneMsg never equals a QdGroupMsg, even with
        // the same msgid and msgtype.
        if (getClass() != obj.getClass())
            return false;
        QdBaseMsg other = (QdBaseMsg) obj;
        if (msgid == null) {
            if (other.msgid != null)
                return false;
        } else if (!msgid.equals(other.msgid))
            return false;
        if (msgtype != other.msgtype)
            return false;
        return true;
    }
    @Override
    public String toString() {
        // rowid is inherited from BaseBean.
        return "QdBaseMsg [msgid=" + msgid + ", stat=" + stat + ", rowid=" + rowid + "]";
    }
}
