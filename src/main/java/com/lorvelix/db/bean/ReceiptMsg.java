/*
 * Stores one message as a jid, a required _content, a uuid, a reserve text and a required integer
 * _msgtype. _content's annotation gives a mode but no column type, unlike the other fields.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

public class ReceiptMsg extends BaseBean{
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String _jid; //消息的jid

    @EADBField(mode = EADBField.EADBFieldMode.NotNull)
    public String _content;//消息内容

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String _uuid;//uuid

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String _reserve;//扩展字段

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int _msgtype;//消息类型
}
