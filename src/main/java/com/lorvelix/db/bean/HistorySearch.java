/*
 * Holds one history entry as three EADBField-annotated fields: a required text history_id, the
 * content text, and a long _time marked as an Integer column.
 */
package com.lorvelix.db.bean;

import com.lorvelix.common.db.annotate.EADBField;
import com.lorvelix.common.db.base.BaseBean;

public class HistorySearch extends BaseBean {

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String history_id;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String content; // 历史记录内容

    @EADBField(type =  EADBField.EADBFieldType.Integer)
    public long _time;     // 记录日期
}
