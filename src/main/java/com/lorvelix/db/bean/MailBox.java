/*
 * Holds one mailbox entry: the last message's ids, type, uuid, body and time, the sender, the
 * unread count and per-chat flags. Most fields are EADBField-annotated. gname_empty, online,
 * online_state and strangerMailReaded are not annotated and live only in memory. compareTo gives
 * the list order: a higher top comes first, then a positive online_state comes before a
 * non-positive one, then a newer _time comes first.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

public class MailBox extends BaseBean implements Comparable<MailBox> {
    public static final String TABLE_NAME = MailBox.class.getSimpleName();

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String mail_id;
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int mail_type;
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public long msg_id;
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int msg_type;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_uuid;
    /**
     * Starts at -1 rather than the Java default of 0.
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long snapshot_id = -1;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String icon;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String name;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String body;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long _time;//时间
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int stat;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String from_jid;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String from_nick;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int unread;//未读消息数

    public boolean gname_empty = false; //群名是否为空

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int top;             //置顶
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int noremind;        //消息免打扰
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int shot_snap;       //阅后即焚

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String reserve;

    public boolean online = false;  //当前对话的用户是否在线
    /**
     * compareTo reads online_state, not the boolean online; any two positive values count as the
     * same state.
     */
    public int online_state = 0;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String massid;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int mass_read_count = 0;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int mass_snap_count = 0;

    public boolean strangerMailReaded = false;
    @Override
    public int compareTo(MailBox another) {
        if (another.top == this.top) {
            // Equal states, and two different positive states, are ordered by _time, newer first.
            if (another.online_state == this.online_state || (another.online_state > 0 && this.online_state > 0)) {
                return Long.compare(another._time, this._time);
            } else {
                //其一为在线，另一个为不在线。在线的排在不在线的前面
                return another.online_state - this.online_state;
            }
        } else {
            // The larger top sorts first. Example: this.top 0 and another.top 1 gives 1, so this
            // sorts after another.
            return another.top - this.top;
        }
    }

    @Override
    public String toString() {
        // Leaves out the in-memory fields gname_empty, online, online_state and
        // strangerMailReaded.
        return "MailBox [mail_id=" + mail_id + ", mail_type=" + mail_type + ", msg_id="
                + msg_id + ", msg_type=" + msg_type + ", icon=" + icon + ", name=" + name
                + ", body=" + body + ", _time=" + _time + ", stat=" + stat
                + ", from_jid=" + from_jid + ", from_nick=" + from_nick + ", unread=" + unread
                + ", top=" + top + ", noremind=" + noremind + ", shot_snap=" + shot_snap
                + ", reserve=" + reserve + ", msg_uuid=" + msg_uuid + ", snapshot_id=" + snapshot_id
                + ", massid=" + massid + ", mass_read_count=" + mass_read_count + ", mass_snap_count=" + mass_snap_count + "]";
    }
}
