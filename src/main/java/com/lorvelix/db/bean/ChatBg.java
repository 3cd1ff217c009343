/*
 * Row bean that records a chat background for each chat. The columns come from the annotated
 * fields. chat_id and chat_type are required, while bg_owner and chat_bg may be null.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

public class ChatBg extends BaseBean {

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String chat_id;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String bg_owner;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String chat_bg;

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int chat_type;

}
